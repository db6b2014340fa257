package includes;

import W.j_2;

/** The app's name for the data binding runtime's IncludedLayouts: a layout's included layouts by slot. */
public class CommandSender extends j_2.Includes {

    public CommandSender(int bindingCount) {
        super(bindingCount);
    }
}
