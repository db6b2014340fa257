package dialogs;

/**
 * What BaseScreen.showDialog shows: a layout with a header and a body text view, a title and two
 * buttons. Texts are string resource ids, views are view ids inside layoutId.
 */
public final class DialogConfig {
    public int layoutId, headerViewId, bodyViewId;
    public int headerText, bodyText, title, positiveText, negativeText;
    public Runnable onPositive, onNegative;
}
