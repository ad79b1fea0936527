/*
 * Keeps one lazily created, shared set of SDK texts. setLang swaps in a newly loaded properties
 * set, and findMessage reads from whichever set is current.
 */
package com.gv.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's texts in the chosen language, from lang_<n>.properties beside this class. 3 is English,
 * the default, and a language without a file gets English too.
 */
public class LangConfig {
    private static LangConfig instance;
    private Properties messages = new Properties();

    /**
     * Synchronized so that two first callers can't each build an instance. English is loaded
     * before the instance is handed out.
     */
    public static synchronized LangConfig getInstance() {
        if (instance == null) {
            instance = new LangConfig();
            instance.setLang(3);
        }
        return instance;
    }

    public void setLang(int lang) {
        // Building the name gives lang_1.properties for 1. A missing file is replaced by
        // lang_3.properties.
        InputStream in = LangConfig.class.getResourceAsStream("lang_" + lang + ".properties");
        if (in == null) {
            in = LangConfig.class.getResourceAsStream("lang_3.properties");
        }
        // The texts load into a fresh Properties object and replace messages only after a full
        // read. A read error therefore keeps the earlier language in place, and the only trace is
        // the warning.
        Properties loaded = new Properties();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            loaded.load(reader);
            messages = loaded;
        } catch (IOException e) {
            Logger.w(e.toString());
        }
    }

    /** The text for the key, or the key itself when the language has none. */
    public String findMessage(String key) {
        return messages.getProperty(key, key);
    }
}
