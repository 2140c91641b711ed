/*
 * Lazily created singleton serving two fixed eight-entry arrays, brand ids and brand names, each
 * built on its first request.
 */
package cn.briravio.Util;

public class BrandCatalog {

    private static BrandCatalog instance;

    public static BrandCatalog getInstance() {
        if (instance == null) {
            instance = new BrandCatalog();
        }
        return instance;
    }

     private int[] brandIds;

    public int[] getBrandIds() {
         // Built once; every later call returns the same array object, so changing an element
         // changes it for all callers.
         if (brandIds == null) {
            brandIds = new int[]{0x41, 0x43, 0x45, 0x6E, 0x6F, 0x44, 0x42, 0x46};
         }
         return brandIds;
     }

    private String[] brandNames;

    public String[] getBrandNames() {
        if (brandNames == null){
            brandNames = new String[]{"LINE 6","MIDIPLUS","SAMSON","HARTKE","333","AUDIENT","LIVID","ARTURIA"};
        }
        return brandNames;
    }
}
