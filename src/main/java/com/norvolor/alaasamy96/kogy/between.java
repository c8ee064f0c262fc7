/*
 * Static fields shared across screens; admin and edit_pentalla set editarmode and code.
 */
package com.norvolor.alaasamy96.kogy;

public class between {
    public static boolean editarmode = false;
    public static String path,gender,product,productb,myusername,code,price,newprice,name,desc,mypoints,mypassword,user_info;
}
