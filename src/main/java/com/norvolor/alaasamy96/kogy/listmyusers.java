package com.norvolor.alaasamy96.kogy;

/**
 * Plain holder pairing a username with its points, both kept as strings.
 */
public class listmyusers {
    public String username;
    public String points;

    public listmyusers(String username,String points) {
        this.username=username;
        this.points=points;
    }

}
