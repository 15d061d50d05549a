package common;

import java.util.ArrayList;

/** A folder of hidden files: its name, its directory and its files. */
public class MediaFolder {
    public String name;
    public String path;
    public ArrayList<HiddenItem> files;
}
