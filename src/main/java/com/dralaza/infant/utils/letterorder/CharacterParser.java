package com.dralaza.infant.utils.letterorder;

/**
 * The shared instance of the pinyin helper. Sorting uses the py the server sends.
 */
public class CharacterParser {
    private static final CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }
}
