/*
 * Builds, once at class initialization, one shared table that turns a meter's one-byte
 * load-control event code into a Russian description. The static block creates the map first. It
 * then calls MessageRegistrar.register repeatedly, and each call hands over two code-text pairs,
 * with the map passed between the first code and its text. The class is abstract and has only
 * static members, so callers reach the table through the public field without creating an object.
 * Codes are registered in rising order but with gaps, and every code from 0x80 up becomes a
 * negative value through the byte cast.
 */
package app.status;

/** Тексты событий управления нагрузкой счётчика по их кодам. */
public abstract class StatusMessages {
    /** Карта подписей: код события (byte) - текст события. */
    public static final StateLabelMap messages;
    static {
        // The map has to exist before any register call, since every call below receives it.
        // Assigning it here inside the static block lets the field stay final.
        messages = new StateLabelMap();
        // Коды регистрируются парами: код, текст, код, текст
        MessageRegistrar.register((byte) 0x00, messages, "Устан. разреш. вкл. нагр. по интерфейсному запросу", (byte) 0x01, "Откл. нагр. по интерфейсному запросу");
        // The meaning of the text, not a fixed offset, links a disconnect to the permit that
        // undoes it. For example, 0x02 and 0x03 (payment units and credit running out) are matched
        // by the permits at 0x07 and 0x08, which are five codes later, while overheat 0x05 is
        // matched by 0x0A.
        MessageRegistrar.register((byte) 0x02, messages, "Откл. нагр. при окончании единиц оплаты", (byte) 0x03, "Откл. нагр. при окончании кредита");
        MessageRegistrar.register((byte) 0x04, messages, "Откл. нагр. при превышении суточного лимита энергии в режиме предоплаты", (byte) 0x05, "Откл. нагр. при перегреве счетчика");
        MessageRegistrar.register((byte) 0x06, messages, "Вкл. нагр. кнопкой управления на счетчике", (byte) 0x07, "Устан. разреш. вкл. нагр. при зачислении единиц оплаты");
        MessageRegistrar.register((byte) 0x08, messages, "Устан. разреш. вкл. нагр. при установке новой величины кредита", (byte) 0x09, "Устан. разреш. вкл. нагр. при использовании суточного лимита энергии в режиме предоплаты");
        // The P+ power limit uses a disconnect at 0x0B and a permit at 0x0C when power falls back
        // below the threshold. P-, Q+ and Q- reuse this two-code shape at 0x1B to 0x20.
        MessageRegistrar.register((byte) 0x0A, messages, "Устан. разреш. вкл. нагр. при снижении темп внутри счетчика до рабочей", (byte) 0x0B, "Откл. нагр. при превышении лимита мощности P+");
        MessageRegistrar.register((byte) 0x0C, messages, "Устан. разреш. вкл. нагр. при возврате мощн. P+  ниже установленного порога", (byte) 0x0D, "Откл. нагр. по расписанию");
        // Phase 1 voltage uses 0x0F for over the upper threshold, 0x10 for under the lower one and
        // 0x11 for back within limits. Phase 2 repeats this at 0x21 to 0x23 and phase 3 at 0x24 to
        // 0x26. Because those blocks are not evenly spaced, the phase cannot be worked out from
        // the code by arithmetic.
        MessageRegistrar.register((byte) 0x0E, messages, "Устан. разреш. вкл. нагр. по расписанию", (byte) 0x0F, "Откл. нагр. при превышении напряжения в фазе 1 верхнего порогового значения");
        MessageRegistrar.register((byte) 0x10, messages, "Откл. нагр. при снижении напряжения в фазе 1 ниже нижнего порогового значения", (byte) 0x11, "Устан. разреш. вкл. нагр. при возврате напряжения в фазе 1 в установленные пределы");
        MessageRegistrar.register((byte) 0x12, messages, "Откл. нагр. при превышении суточного лимита энергии в режиме ограничения энергии за сутки", (byte) 0x13, "Устан. разреш. вкл. нагр. при перех. в следующие сутки в реж. огранич. энергии за сутки");
        // Codes 0x14 to 0x1A are permits given when a limiting mode is switched off: prepayment,
        // power limit, daily energy, mains voltage, temperature, schedule and billing-period
        // energy. Codes 0x28 to 0x2B add the per-tariff and tariff-sum variants of the energy
        // modes.
        MessageRegistrar.register((byte) 0x14, messages, "Устан. разреш. вкл. нагр. при запрете реж. предоплаты", (byte) 0x15, "Устан. разреш. вкл. нагр. при запрете реж. ограничения мощности");
        MessageRegistrar.register((byte) 0x16, messages, "Устан. разреш. вкл. нагр. при запрете реж. ограничения энергии за сутки", (byte) 0x17, "Устан. разреш. вкл. нагр. при запрете реж. контроля напряжения сети");
        MessageRegistrar.register((byte) 0x18, messages, "Устан. разреш. вкл. нагр. при запрете реж. контроля температуры счетчика", (byte) 0x19, "Устан. разреш. вкл. нагр. при запрете реж. управления нагрузкой по расписанию");
        MessageRegistrar.register((byte) 0x1A, messages, "Устан. разреш. вкл. нагр. при запрете реж. ограничения энергии за расчётный период", (byte) 0x1B, "Откл. нагр. при превышении лимита мощности P-");
        // In this call and the next two, each power limit gets its disconnect and its permit on
        // consecutive codes: P- at 0x1B/0x1C, Q+ at 0x1D/0x1E and Q- at 0x1F/0x20.
        MessageRegistrar.register((byte) 0x1C, messages, "Устан. разреш. вкл. нагр. при возврате мощн. P-  ниже установленного порога", (byte) 0x1D, "Откл. нагр. при превышении лимита мощности Q+");
        MessageRegistrar.register((byte) 0x1E, messages, "Устан. разреш. вкл. нагр. при возврате мощн. Q+  ниже установленного порога", (byte) 0x1F, "Откл. нагр. при превышении лимита мощности Q-");
        MessageRegistrar.register((byte) 0x20, messages, "Устан. разреш. вкл. нагр. при возврате мощн. Q-  ниже установленного порога", (byte) 0x21, "Откл. нагр. при превышении напряжения в фазе 2 верхнего порогового значения");
        MessageRegistrar.register((byte) 0x22, messages, "Откл. нагр. при снижении напряжения в фазе 2 ниже нижнего порогового значения", (byte) 0x23, "Устан. разреш. вкл. нагр. при возврате напряжения в фазе 2 в установленные пределы");
        MessageRegistrar.register((byte) 0x24, messages, "Откл. нагр. при превышении напряжения в фазе 3 верхнего порогового значения", (byte) 0x25, "Откл. нагр. при снижении напряжения в фазе 3 ниже нижнего порогового значения");
        MessageRegistrar.register((byte) 0x26, messages, "Устан. разреш. вкл. нагр. при возврате напряжения в фазе 3 в установленные пределы", (byte) 0x27, "Разреш. вкл. нагр.  при переходе в новый расчётный период");
        MessageRegistrar.register((byte) 0x28, messages, "Устан. разреш. вкл. нагр. при запрете реж. огранич. энергии за сутки по тарифам", (byte) 0x29, "Устан. разреш. вкл. нагр. при запрете реж. огранич. энергии за сутки по сумме тарифов");
        MessageRegistrar.register((byte) 0x2A, messages, "Устан. разреш. вкл. нагр. при запрете реж. огранич. энергии за расч. период по тарифам", (byte) 0x2B, "Устан. разреш. вкл. нагр. при запрете реж. огранич. энергии за расч. период по сумме тарифов");
        // 0x2C reports a configuration change of pulse output 0 rather than a load switch, yet it
        // shares this table. 0x2D and 0x2E are the disconnect and permit for the three-phase
        // instantaneous power threshold.
        MessageRegistrar.register((byte) 0x2C, messages, "Изменение конфигурации импульсного выхода № 0", (byte) 0x2D, "Откл. нагр. при превышении порога мгновенной мощности (P,Q,S) трехфазной системы за программируемый интервал");
        // 0x2F is not registered, so the second pair of this call jumps to 0x30, the first of the
        // daily energy-limit groups.
        MessageRegistrar.register((byte) 0x2E, messages, "Разреш. вкл. нагр. при возвращении мгновенной мощности (P,Q,S) трехфазной системы ниже установленного порога", (byte) 0x30, "Откл. нагр. при превышении лимита энергии A+ за сутки по сумме тарифов");
        // Each energy-limit group holds five codes: the tariff sum first, then tariffs 1 to 4, and
        // consecutive groups start 9 apart. For example, A+ per day covers 0x30 to 0x34, 0x35 to
        // 0x38 are left unregistered, and A- per day starts at 0x30 + 9 = 0x39.
        MessageRegistrar.register((byte) 0x31, messages, "Откл. нагр. при превышении лимита энергии A+ за сутки по тарифу 1", (byte) 0x32, "Откл. нагр. при превышении лимита энергии A+ за сутки по тарифу 2");
        MessageRegistrar.register((byte) 0x33, messages, "Откл. нагр. при превышении лимита энергии A+ за сутки по тарифу 3", (byte) 0x34, "Откл. нагр. при превышении лимита энергии A+ за сутки по тарифу 4");
        MessageRegistrar.register((byte) 0x39, messages, "Откл. нагр. при превышении лимита энергии A- за сутки по сумме тарифов", (byte) 0x3A, "Откл. нагр. при превышении лимита энергии A- за сутки по тарифу 1");
        MessageRegistrar.register((byte) 0x3B, messages, "Откл. нагр. при превышении лимита энергии A- за сутки по тарифу 2", (byte) 0x3C, "Откл. нагр. при превышении лимита энергии A- за сутки по тарифу 3");
        // One call can straddle two groups. Here 0x3D ends A- per day (tariff 4) and 0x42 begins
        // R+ per day (sum), so 0x3E to 0x41 are skipped between them.
        MessageRegistrar.register((byte) 0x3D, messages, "Откл. нагр. при превышении лимита энергии A- за сутки по тарифу 4", (byte) 0x42, "Откл. нагр. при превышении лимита энергии R+ за сутки по сумме тарифов");
        MessageRegistrar.register((byte) 0x43, messages, "Откл. нагр. при превышении лимита энергии R+ за сутки по тарифу 1", (byte) 0x44, "Откл. нагр. при превышении лимита энергии R+ за сутки по тарифу 2");
        MessageRegistrar.register((byte) 0x45, messages, "Откл. нагр. при превышении лимита энергии R+ за сутки по тарифу 3", (byte) 0x46, "Откл. нагр. при превышении лимита энергии R+ за сутки по тарифу 4");
        // R- per day starts at 0x42 + 9 = 0x4B and runs to 0x4F, which closes the daily groups.
        MessageRegistrar.register((byte) 0x4B, messages, "Откл. нагр. при превышении лимита энергии R- за сутки по сумме тарифов", (byte) 0x4C, "Откл. нагр. при превышении лимита энергии R- за сутки по тарифу 1");
        MessageRegistrar.register((byte) 0x4D, messages, "Откл. нагр. при превышении лимита энергии R- за сутки по тарифу 2", (byte) 0x4E, "Откл. нагр. при превышении лимита энергии R- за сутки по тарифу 3");
        // The billing-period groups keep the same 9-step spacing from 0x54: A+ at 0x54, A- at
        // 0x5D, R+ at 0x66 and R- at 0x6F. Each again gives the sum first and then tariffs 1 to 4.
        MessageRegistrar.register((byte) 0x4F, messages, "Откл. нагр. при превышении лимита энергии R- за сутки по тарифу 4", (byte) 0x54, "Откл. нагр. при превышении лимита энергии A+ за расчётный период по сумме тарифов");
        MessageRegistrar.register((byte) 0x55, messages, "Откл. нагр. при превышении лимита энергии A+ за расчётный период по тарифу 1", (byte) 0x56, "Откл. нагр. при превышении лимита энергии A+ за расчётный период по тарифу 2");
        MessageRegistrar.register((byte) 0x57, messages, "Откл. нагр. при превышении лимита энергии A+ за расчётный период по тарифу 3", (byte) 0x58, "Откл. нагр. при превышении лимита энергии A+ за расчётный период по тарифу 4");
        MessageRegistrar.register((byte) 0x5D, messages, "Откл. нагр. при превышении лимита энергии A- за расчётный период по сумме тарифов", (byte) 0x5E, "Откл. нагр. при превышении лимита энергии A- за расчётный период по тарифу 1");
        MessageRegistrar.register((byte) 0x5F, messages, "Откл. нагр. при превышении лимита энергии A- за расчётный период по тарифу 2", (byte) 0x60, "Откл. нагр. при превышении лимита энергии A- за расчётный период по тарифу 3");
        MessageRegistrar.register((byte) 0x61, messages, "Откл. нагр. при превышении лимита энергии A- за расчётный период по тарифу 4", (byte) 0x66, "Откл. нагр. при превышении лимита энергии R+ за расчётный период по сумме тарифов");
        MessageRegistrar.register((byte) 0x67, messages, "Откл. нагр. при превышении лимита энергии R+ за расчётный период по тарифу 1", (byte) 0x68, "Откл. нагр. при превышении лимита энергии R+ за расчётный период по тарифу 2");
        MessageRegistrar.register((byte) 0x69, messages, "Откл. нагр. при превышении лимита энергии R+ за расчётный период по тарифу 3", (byte) 0x6A, "Откл. нагр. при превышении лимита энергии R+ за расчётный период по тарифу 4");
        MessageRegistrar.register((byte) 0x6F, messages, "Откл. нагр. при превышении лимита энергии R- за расчётный период по сумме тарифов", (byte) 0x70, "Откл. нагр. при превышении лимита энергии R- за расчётный период по тарифу 1");
        MessageRegistrar.register((byte) 0x71, messages, "Откл. нагр. при превышении лимита энергии R- за расчётный период по тарифу 2", (byte) 0x72, "Откл. нагр. при превышении лимита энергии R- за расчётный период по тарифу 3");
        // After the last R- period tariff at 0x73, codes 0x74 to 0x77 are skipped. 0x78 opens the
        // civil twilight set: disconnect at the start of morning twilight, a permit at the end of
        // evening twilight at 0x79, and a permit when that mode is disabled at 0x7A.
        MessageRegistrar.register((byte) 0x73, messages, "Откл. нагр. при превышении лимита энергии R- за расчётный период по тарифу 4", (byte) 0x78, "Откл. нагр. по началу утренних гражданских сумерек");
        MessageRegistrar.register((byte) 0x79, messages, "Устан. разреш. вкл. нагр. по окончанию вечерних гражданских сумерек", (byte) 0x7A, "Устан. разреш. вкл. нагр. при запрете реж. управления нагрузкой по гражданским сумеркам");
        // Maximum current follows a three-code shape: disconnect at 0x7B, permit on return within
        // limits at 0x7C, and permit when the mode is cancelled at 0x7D.
        MessageRegistrar.register((byte) 0x7B, messages, "Откл. нагр. по превышению максимального тока", (byte) 0x7C, "Устан. разреш. вкл. нагр. по возврату тока в заданные пределы");
        MessageRegistrar.register((byte) 0x7D, messages, "Устан. разреш. вкл. нагр. при запрете (отмене) реж. управления нагрузкой по превышению максимального тока", (byte) 0x80, "");
        // Every code from here on is above 0x7F, so the byte cast wraps it to a negative value.
        // For example, 0x81 = 129 becomes 129 - 256 = -127, which differs numerically from the
        // same code held as an unsigned int. Opening the meter case follows the same three-code
        // shape as maximum current, at 0x81 to 0x83.
        MessageRegistrar.register((byte) 0x81, messages, "Откл. нагр. при вскрытии корпуса счетчика", (byte) 0x82, "Устан. разреш. вкл. нагр. по закрытию корпуса счетчика после вскрытия");
        MessageRegistrar.register((byte) 0x83, messages, "Устан. разреш. вкл. нагр. при запрете (отмене) реж. управления нагрузкой по вскрытию корпуса счетчика", (byte) 0x84, "Откл. нагр. при открытии крышки зажимов");
        // The terminal cover uses 0x84 to 0x86 and the interface-and-battery cover uses 0x87 to
        // 0x89, each as disconnect on opening, permit on closing, then permit when the mode is
        // cancelled.
        MessageRegistrar.register((byte) 0x85, messages, "Устан. разреш. вкл. нагр. по закрытию крышки зажимов", (byte) 0x86, "Устан. разреш. вкл. нагр. при запрете (отмене) реж. управления нагрузкой по открытию крышки зажимов");
        MessageRegistrar.register((byte) 0x87, messages, "Откл. нагр. при открытии крышки интерфейсных цепей и батареии", (byte) 0x88, "Устан. разреш. вкл. нагр. по закрытию крышки интерфейсных цепей и батареии");
        // 0x8A has no disconnect or permit partner here. It is only the mode-cancel permit for the
        // power limiter.
        MessageRegistrar.register((byte) 0x89, messages, "Устан. разреш. вкл. нагр. при запрете (отмене) реж. управления нагрузкой по открытию крышки интерфейсных цепей и батареии", (byte) 0x8A, "Устан. разреш. вкл. нагр. при запрете (отмене) реж. управления нагрузкой по лимитеру мощности");
        // Four limiters share the three-code shape, each starting at 0x8B + 3k for k = 0 to 3:
        // magnetic field at 0x8B, phase/neutral current imbalance at 0x8E, currents at 0x91 and
        // voltages at 0x8B + 9 = 0x94.
        MessageRegistrar.register((byte) 0x8B, messages, "Откл. нагр. по лимитеру магнитного поля", (byte) 0x8C, "Устан. разреш. вкл. нагр. по лимитеру магнитного поля");
        MessageRegistrar.register((byte) 0x8D, messages, "Устан. разреш. вкл. нагр. при запрете (отмене) реж. управления нагрузкой по лимитеру магнитного поля", (byte) 0x8E, "Откл. нагр. по лимитеру небаланса токов в фазном и нулевом проводе");
        MessageRegistrar.register((byte) 0x8F, messages, "Устан. разреш. вкл. нагр. по лимитеру небаланса токов в фазном и нулевом проводе", (byte) 0x90, "Устан. разреш. вкл. нагр. при запрете (отмене) реж. управления нагрузкой по лимитеру небаланса токов в фазном и нулевом проводе");
        MessageRegistrar.register((byte) 0x91, messages, "Откл. нагр. по лимитеру токов", (byte) 0x92, "Устан. разреш. вкл. нагр. по лимитеру токов");
        MessageRegistrar.register((byte) 0x93, messages, "Устан. разреш. вкл. нагр. при запрете (отмене) реж. управления нагрузкой по лимитеру токов", (byte) 0x94, "Откл. нагр. по лимитеру напряжений");
        MessageRegistrar.register((byte) 0x95, messages, "Устан. разреш. вкл. нагр. по лимитеру напряжений", (byte) 0x96, "Устан. разреш. вкл. нагр. при запрете (отмене) реж. управления нагрузкой по лимитеру напряжений");
        // The last pair records switching the lock on the load-control function itself on and off.
        // No code above 0x98 is registered, so 0x98, which is -104 as a byte, is the highest key.
        MessageRegistrar.register((byte) 0x97, messages, "Вкл. блокировка функции управления нагрузкой", (byte) 0x98, "Выкл. блокировка функции управления нагрузкой");
    }
}
