/*
 * Plain holder for one listed file: full path, file name and modified-date text.
 */
package com.evvalio.music;

public class Data {

    public String videoPath = "";
    public String videoName = "";
    public String videoDate = "";
}
