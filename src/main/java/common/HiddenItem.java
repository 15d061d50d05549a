package common;

/** A hidden file: where it was, and where it is now. */
public class HiddenItem {
    public String originalPath;
    public String hiddenPath;
}
