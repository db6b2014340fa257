/*
 * Builder over F4.a_2 whose mode picks its behavior. Mode 1 also reads attributes 2 and 12 into
 * the c_2 config, keeping the config's current alpha for attribute 2. Other modes set p on the
 * config and defer to the base reader.
 */
package h1;

import android.content.res.TypedArray;

public final class b_2 extends F4.a_2 {

	public final int h;

	public b_2(int mode) {
		super(3);
		this.h = mode;
		switch (mode) {
			case 1: {
				return;
			}
			default: {
				((c_2) this.g).p = true;
				return;
			}
		}
	}

	@Override
	public F4.a_2 b(TypedArray a) {
		switch (h) {
			default: {
				return super.b(a);
			}
			case 1: {
				super.b(a);

				c_2 cfg = (c_2) this.g;

				if (a.hasValue(2)) {
					// RGB from the attribute, alpha of the current color kept
					cfg.e = a.getColor(2, cfg.e) & 0xFFFFFF | cfg.e & 0xFF000000;
				}

				if (a.hasValue(12)) {
					cfg.d = a.getColor(12, cfg.d);
				}

				return this;
			}
		}
	}

	@Override
	public final F4.a_2 c() {
		return this;
	}

}
