/*
 * Plain holder for one product's text fields, named like the body parameters editar posts. The
 * constructor copies each argument into the field of the same name.
 */
package com.norvolor.alaasamy96.kogy;

public class listmyitem {
    public String name;
    public String product;
    public String productb;
    public String desc;
    public String gender;
    public String code;
    public String price;
    public String newprice;
    public listmyitem(String name,String product,
                      String productb,
                      String desc,String gender,
                      String code,String price,
                      String newprice) {
        this.name=name;
        this.product=product;
        this.productb=productb;
        this.desc=desc;
        this.gender=gender;
        this.code=code;
        this.price=price;
        this.newprice=newprice;
    }

}
