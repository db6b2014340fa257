package opportunities;

/** Gets the position of the tapped row of an OpportunitiesAdapter. */
public interface OpportunityClickListener {
    void onItemClick(int position);
}
