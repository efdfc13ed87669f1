// Stand-in for Minecraft's Component: literal or translatable chat text, resolved through Language.
package net.minecraft.network.chat;

import java.util.IllegalFormatException;
import java.util.Locale;

import net.minecraft.locale.Language;

public final class Component {
    private final String text;
    private final Object[] args;
    private final boolean translatable;

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component m_237115_(String key) {
        return translatable(key);
    }

    public static Component m_237110_(String key, Object... args) {
        return translatable(key, args);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public String getString() {
        if (!translatable) return text;
        String pattern = Language.getOrDefault(text);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        try {
            // String.format accepts specifiers such as %d here, while Minecraft's translations
            // support only %s, %n$s and %%.
            return String.format(Locale.ROOT, pattern, shown);
        } catch (IllegalFormatException badPattern) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
