package opportunitylist;

/** The device opportunities screen's name for opportunities.OpportunityClickListener, the row tap callback. */
public interface OpportunityClickListener extends opportunities.OpportunityClickListener {
}
