package timeline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.status.MessageRegistrar;
import kotlin.jvm.functions.Function1;
import records.CommandRecord;

/**
 * Splits the saved connections into the start screen's tabs: "Все" first, then one tab per kind of
 * connection that occurs, in the order of channel.ChannelType. Each tab keeps the list's order.
 */
public final class ConnectionTabMapper implements Function1<List<CommandRecord>, LinkedHashMap<String, List<CommandRecord>>> {
    static final String[] TITLES = {"RS-485", "TCP", "Оптопорт", "Радио канал"};

    @Override
    public LinkedHashMap<String, List<CommandRecord>> invoke(final List<CommandRecord> records) {
        final LinkedHashMap<String, List<CommandRecord>> tabs = new LinkedHashMap<>();
        tabs.put("Все", records);
        for (int type = 1; type <= TITLES.length; ++type) {
            final List<CommandRecord> ofType = new ArrayList<>();
            for (final CommandRecord record : records) {
                if (MessageRegistrar.getInterfaceType(record.settings.connectionType) == type) {
                    ofType.add(record);
                }
            }
            if (!ofType.isEmpty()) {
                tabs.put(TITLES[type - 1], ofType);
            }
        }
        return tabs;
    }
}
