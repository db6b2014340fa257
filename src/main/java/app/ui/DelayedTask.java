/*
 * Runnable that calls back into a ResultScreen by kind: 0 starts a delayed reload, 2 rebinds the
 * views, and 1 or any other kind stops all four shimmer placeholders.
 */
package app.ui;

import ui.screens.BaseScreen;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final ResultScreen owner;

    public DelayedTask(ResultScreen owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> owner.loadData(true);
            case 1 -> BaseScreen.setShimmerActive(false,
                    owner.shimmerMain, owner.shimmerFirst, owner.shimmerSecond, owner.shimmerThird);
            case 2 -> owner.bindViews();
            default -> BaseScreen.setShimmerActive(false,
                    owner.shimmerMain, owner.shimmerFirst, owner.shimmerSecond, owner.shimmerThird);
        }
    }
}
