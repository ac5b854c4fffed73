// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** MutableText: a literal or translatable text with formatting and appended siblings. */
public class class_5250 implements class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String literal, key;
    private final Object[] args;
    private final List<class_124> style = new ArrayList<>();
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) { style.add(formatting); return this; }

    public class_5250 method_27695(class_124... formattings) { style.addAll(List.of(formattings)); return this; }

    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }

    @Override public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.style.addAll(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    private String translate() {
        String format = class_2477.method_10517().method_4679(key);
        Matcher m = ARG.matcher(format);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) rep = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = i >= 0 && i < args.length ? args[i] : null;
                rep = arg instanceof class_2561 t ? t.getString() : arg == null ? m.group() : String.valueOf(arg);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(sb).toString();
    }

    @Override public Integer standInColor() {
        // Takes the first colour added, unlike the game, where each later colour formatting
        // replaces the earlier one.
        return style.stream().map(class_124::method_532).filter(c -> c != null).findFirst().orElse(null);
    }

    /**
     * Bold and colour apply to the whole string, siblings included, while the game styles each
     * sibling by its own style and inherits only what that style leaves unset.
     */
    @Override public boolean standInBold() { return style.contains(class_124.field_1067); }

    @Override public String toString() { return getString(); }
}
