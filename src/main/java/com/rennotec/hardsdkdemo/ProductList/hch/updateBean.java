package com.rennotec.hardsdkdemo.ProductList.hch;

/*"oldVersion": 100,
  "type": "dfuupdate",
  "description": "string",
  "newVersion": 101,
  "url": "string",
  "fileSize": 0*/
public class updateBean {
    /**
     * Fields mirror the keys of the JSON sample above; versions are kept as strings.
     */
    private String description;
    private String newVersion;
    private String oldVersion;
    private int fileSize;
    private String type;
    private String url;
}
