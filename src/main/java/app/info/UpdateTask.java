/*
 * Runnable handed to the retry dialog. Type 0 calls setupScreen again, which rebuilds the rows and
 * starts a new device request. Any other type shows an empty list.
 */
package app.info;

import ui.screens.BaseScreen;
import ui.screens.Notice;

import java.util.ArrayList;

public final class UpdateTask implements Runnable {

	public final DeviceInfoActivity owner;

	public final int type;

	public UpdateTask(DeviceInfoActivity owner, int type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public void run() {
		switch (type) {
			case 0: {
				this.owner.setupScreen();
				return;
			}
			default: {
				// shows an empty list
				ArrayList<Notice> list = new ArrayList<>();
				BaseScreen.setItemsAndShow(owner.adapter, list);

				return;
			}
		}
	}

}
