package ru.quaririx.monitor.ui.energyarrays;

import static ru.quaririx.monitor.ui.energyarrays.LogsTestSupport.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInMeter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class ShotsTmp {
    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void shots() throws Exception {
        StandInMeter meter = new StandInMeter();
        meter.clock = LocalDateTime.now().withHour(12).withMinute(30);
        Activity dev = connect(meter);
        Activity energy = open(dev, "Массивы энергии");
        waitUntil(() -> table(energy.getWindow().getDecorView()).size() > 9 && !table(energy.getWindow().getDecorView()).get(9).get(1).equals("—"), 15000);
        Thread.sleep(500); waitUntil(() -> true, 100);
        shot(energy, "energy");
        Activity groups = open(dev, "Журналы событий");
        waitUntil(() -> find(groups.getWindow().getDecorView(), "Управление нагрузкой") != null, 10000);
        shot(groups, "groups");
        Activity logs = open(groups, "Управление нагрузкой");
        waitUntil(() -> find(logs.getWindow().getDecorView(), "Включение и отключение нагрузки") != null, 10000);
        Activity data = open(logs, "Включение и отключение нагрузки");
        waitUntil(() -> table(data.getWindow().getDecorView()).size() == 11 && !table(data.getWindow().getDecorView()).get(1).get(2).equals(table(data.getWindow().getDecorView()).get(2).get(2)), 15000);
        shot(data, "eventlog");
        meter.stopTcp();
    }
}
