/*
 * Decodes tariff schedules read from a meter frame by frame and supplies preset schedules for
 * upload. Data frames (command 30) carry a leading index byte, and their payloads are appended to
 * dataBuffer until the frame whose index equals expectedIndex arrives. The whole buffer is then
 * unpacked into lists of tariff periods and emitted as DailySchedules. Acknowledgement frames
 * (command 31) count pendingAcks down and produce true once none remain, and other commands go to
 * the delegate. The tariff count kept in the shared session's retryCount, filled by the delegate's
 * device-info read, selects both the template set and the bit packing, so that read has to run
 * first.
 */
package app.tariff;

import android.content.Context;

import app.device4.DeviceMessageHandler;
import app.modem.core.BaseHandler;
import app.modem.protocol.FrameContext;
import app.ui.dispatch.CallbackDispatcher;
import io.reactivex.rxjava3.core.Single;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class TariffScheduleHandler extends BaseHandler {
    /**
     * expectedIndex is the index of the frame that completes a schedule read; pendingAcks is how
     * many successful acknowledgements are absorbed before true is emitted.
     */
    public int pendingAcks, unusedCounter, expectedIndex;
    /** Month (1..12) of the read in flight. */
    public int month;
    /** Reads the device info (tariff count) and answers the requests this handler does not know. */
    public DeviceMessageHandler delegate;

    /**
     * Builds three preset schedules for a 4- or 8-tariff meter: one tariff all day, a night/day
     * split of two tariffs, and a split over three tariffs. Any other count gives an empty list.
     * Each entry pairs a title and a readable description with the template bytes for that tariff
     * count.
     */
    public static ArrayList getTariffTemplates() {
        ArrayList templates = new ArrayList<>();

        // The tariff count comes from the session's retryCount, which the delegate's device-info
        // read fills.
        int tariffCount = BaseHandler.session.retryCount;

        if (tariffCount == 4) {
            templates.add(new TariffEntry(
                    "Тарифное расписание #1",
                    "Во всех тарифных зонах (месяцах), и во всех типах дней (сутках):\nc 00:00 до 24:00 действует ТАРИФ 1;",
                    TariffTemplate.DEVICE_4_TARIFF_TEMPLATE_1.bytes));

            templates.add(new TariffEntry(
                    "Тарифное расписание #2",
                    "Во всех тарифных зонах (месяцах), и во всех типах дней (сутках):\nc 00:00 до 07:00 действует ТАРИФ 2;\n" +
                    "с 07:00 до 23:00 действует ТАРИФ 1;\nc 23:00 до 24:00 действует ТАРИФ 2.",
                    TariffTemplate.DEVICE_4_TARIFF_TEMPLATE_2.bytes));

            templates.add(new TariffEntry(
                    "Тарифное расписание #3",
                    "Во всех тарифных зонах (месяцах) и во всех типах дней (сутках):\n" +
                    "с 00:00 до 07:00 действует ТАРИФ 2;\n" +
                    "с 07:00 до 10:00 действует ТАРИФ 1;\n" +
                    "с 10:00 до 17:00 действует ТАРИФ 3;\n" +
                    "с 17:00 до 21:00 действует ТАРИФ 1;\n" +
                    "с 21:00 до 23:00 действует ТАРИФ 3;\n" +
                    "с 23:00 до 24:00 действует ТАРИФ 2.\n",
                    TariffTemplate.DEVICE_4_TARIFF_TEMPLATE_3.bytes));

        } else if (tariffCount == 8) {
            templates.add(new TariffEntry(
                    "Тарифное расписание #1",
                    "Во всех тарифных зонах (месяцах), и во всех типах дней (сутках):\nc 00:00 до 24:00 действует ТАРИФ 1;",
                    TariffTemplate.DEVICE_8_TARIFF_TEMPLATE_1.bytes));

            templates.add(new TariffEntry(
                    "Тарифное расписание #2",
                    "Во всех тарифных зонах (месяцах), и во всех типах дней (сутках):\nc 00:00 до 07:00 действует ТАРИФ 2;\n" +
                    "с 07:00 до 23:00 действует ТАРИФ 1;\nc 23:00 до 24:00 действует ТАРИФ 2.",
                    TariffTemplate.DEVICE_8_TARIFF_TEMPLATE_2.bytes));

            templates.add(new TariffEntry(
                    "Тарифное расписание #3",
                    "Во всех тарифных зонах (месяцах) и во всех типах дней (сутках):\n" +
                    "с 00:00 до 07:00 действует ТАРИФ 2;\n" +
                    "с 07:00 до 10:00 действует ТАРИФ 1;\n" +
                    "с 10:00 до 17:00 действует ТАРИФ 3;\n" +
                    "с 17:00 до 21:00 действует ТАРИФ 1;\n" +
                    "с 21:00 до 23:00 действует ТАРИФ 3;\n" +
                    "с 23:00 до 24:00 действует ТАРИФ 2.\n",
                    TariffTemplate.DEVICE_8_TARIFF_TEMPLATE_3.bytes));
        }

        return templates;
    }

    public TariffScheduleHandler(Context context) {
        super(context);
    }

    /**
     * dataBuffer collects payloads across frames and has to exist before the first data frame,
     * because handle writes to it without creating it.
     */
    public ByteArrayOutputStream dataBuffer, decodedBuffer, scratchBuffer;

    /**
     * Disposes this handler and then its delegate; a null delegate makes this throw
     * NullPointerException.
     */
    public final void resetState() {
        dispose();
        delegate.dispose();
    }

    /**
     * Reads the meter's device info through the delegate, which stores the tariff count in the
     * session; emits the device state or a status.
     */
    public final Single<Object> requestTemplates() {
        return Single.create(new CallbackDispatcher(16, delegate));
    }

    @Override
    public final void handle(FrameContext frame, Object session) throws IOException, InterruptedException {
        switch (frame.command.ordinal()) {
            // Пакет с данными тарифного расписания
            case 30: {
                // A non-zero status ordinal is passed on as the result, and the payload is
                // ignored.
                if (frame.status.state.ordinal() != 0) {
                    BaseHandler.emit(session, frame.status.state);
                } else {
                    byte[] data = frame.data;
                    // The first payload byte is the frame index; the remaining bytes are schedule
                    // data.
                    byte frameIndex = data[0];

                    // Frames before the expected last one are only accumulated. A frame with a
                    // higher index matches neither branch and is dropped.
                    if (frameIndex < expectedIndex) {
                        dataBuffer.write(Arrays.copyOfRange(data, 1, data.length));
                    } else if (frameIndex == expectedIndex) {
                        dataBuffer.write(Arrays.copyOfRange(data, 1, data.length));
                        // decodedBuffer gets a fresh copy of the assembled bytes, replacing any
                        // earlier one.
                        decodedBuffer = new ByteArrayOutputStream();
                        decodedBuffer.write(dataBuffer.toByteArray());

                        int tariffCount = BaseHandler.session.retryCount;
                        boolean isEightTariff = tariffCount == 8;
                        // Each schedule covers 144 ten-minute slots: 72 bytes at 4 bits per slot
                        // with 8 tariffs, otherwise 36 bytes at 2 bits per slot. One schedule is
                        // decoded per tariff, so 8 tariffs need 576 bytes and 4 tariffs need 144.
                        // A count of 0 passes the check and emits an empty list.
                        int n = (isEightTariff) ? 72 : 36;
                        byte[] allBytes = dataBuffer.toByteArray();

                        // Too little data throws IllegalArgumentException out of handle, so
                        // nothing is emitted for this read.
                        if (n * tariffCount > allBytes.length) {
                            throw new IllegalArgumentException("Недостаточно данных в allBytes для заданного количества дней и байт на день.");
                        }

                        ArrayList<TariffList> result = new ArrayList<>(tariffCount);
                        for (int day = 0; day < tariffCount; day++) {
                            int start = day * n;
                            byte[] dailyBytes = new byte[n];

                            // Копируем n байт из общего массива начиная с позиции start
                            if (start + n <= allBytes.length) {
                                System.arraycopy(allBytes, start, dailyBytes, 0, n);
                            } else {
                                throw new ArrayIndexOutOfBoundsException(
                                    String.format("Невозможно скопировать %d байт начиная с позиции %d из массива длиной %d.", n, start, allBytes.length)
                                );
                            }

                            // Распаковываем байты в массив тарифов (по 10 минут каждый)
                            byte[] tariffArray = new byte[144];
                            int zIndex = 0;
                            int shift1 = isEightTariff ? 4 : 2;
                            int iterations = isEightTariff ? 2 : 4;
                            int mask1 = isEightTariff ? 0b11110000 : 0b11000000; // 4 бита на значение при 8 тарифах, иначе 2

                            // Values are taken from the most significant bits first. Each step
                            // masks the top bits, shifts them down, then shifts the byte left to
                            // reach the next value. Example: with 8 tariffs, 0x21 gives 2 then 1;
                            // with 2-bit packing, 0x93 (10 01 00 11) gives 2, 1, 0, 3.
                            for (int z = 0; z < n; z++) {
                                byte currentByte = dailyBytes[z];
                                for (int y = 0; y < iterations; y++) {
                                    // Извлекаем старшие 4 или 2 бита
                                    byte maskedBits = (byte) (currentByte & mask1);
                                    // The & 0xF or & 0x03 after the shift clears the sign bits
                                    // that the byte cast and the arithmetic shift bring in. For
                                    // example, (byte) 0x80 >> 6 is -2, and & 0x03 turns it into 2.
                                    byte tariffValue = isEightTariff ? (byte) ((maskedBits >> 4) & 0xF) : (byte) ((maskedBits >> 6) & 0x03);
                                    tariffArray[zIndex++] = tariffValue;
                                    currentByte = (byte) (currentByte << shift1); // Сдвигаем к следующему значению
                                }
                            }

                            // Построение списка тарифных периодов
                            ArrayList<TariffPeriod> periods = new ArrayList<TariffPeriod>();
                            int start_time = 0;  // Начало периода в минутах
                            byte currentTariff = tariffArray[0];

                            // Groups runs of equal slot values: a period closes where the value
                            // changes, at minute i * 10. Example: slots 0..41 at tariff 2 and slot
                            // 42 at tariff 1 close the period (2, 0, 420), which is 00:00 to
                            // 07:00.
                            for (int i = 1; i < 144; i++) {
                                if (tariffArray[i] != currentTariff) {
                                    // Части дня — каждые 10 минут = 144 части
                                    int end_time = i * 10;
                                    periods.add(new TariffPeriod(
                                            currentTariff, start_time, end_time));
                                    currentTariff = tariffArray[i];
                                    start_time = end_time;
                                }
                            }

                            // Последний сегмент до 24.00 (1440 минут)
                            periods.add(new TariffPeriod(
                                    currentTariff, start_time, 1440));

                            // The final run was closed at minute 1440 just above, so every list
                            // holds at least one period, and its periods span 0 to 1440 with no
                            // gaps.
                            TariffList tariffList = new TariffList();
                            tariffList.items = periods;

                            result.add(tariffList);
                        }

                        DailySchedules dailySchedules = new DailySchedules();
                        dailySchedules.schedules = result;

                        // The emitted result holds one TariffList per tariff, in the order the
                        // data arrived.
                        BaseHandler.emit(session, dailySchedules);
                    }
                }
                break;
            }
            // Подтверждения: результат выдаётся после последнего ожидаемого
            case 31: {
                if (frame.status.state.ordinal() != 0) {
                    BaseHandler.emit(session, frame.status.state);
                } else if (pendingAcks != 0) {
                    pendingAcks--;
                } else if (pendingAcks == 0){
                    BaseHandler.emit(session, true);
                }
                break;
            }
            default: {
                // Every other command is handled by the delegate with the same session.
                delegate.handle(frame, session);
            }
        }
    }
}
