package commands;

import binding.ViewBindingHolder;

/** The app's name for the data binding runtime's IncludedLayouts: a layout's included layouts by slot. */
public class CommandSender extends ViewBindingHolder.Includes {

    public CommandSender(int bindingCount) {
        super(bindingCount);
    }
}
