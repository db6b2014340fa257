package app.usb;

import java.lang.reflect.Method;

/**
 * A connection kind's card: its title string, its icon drawable and the launcher method that
 * opens its settings screen.
 */
public final class MethodInfo {
   public final int iconRes;
   public final int titleRes;
   public final Method method;

   public MethodInfo(int titleRes, int iconRes, Method method) {
      this.titleRes = titleRes;
      this.iconRes = iconRes;
      this.method = method;
   }
}
