/*
 * Holds one product record as a flat, mutable set of fields with no logic of its own; Lombok's
 * @Data generates the getters, setters, equals, hashCode and toString.
 */
package qualevex.mllink.dto;

import lombok.Data;

/**
 * The generated equals and hashCode compare every field, so changing any field after an instance
 * is put in a hash-based collection changes its hash.
 */
@Data
public class ProductDomeAllDto {
    /**
     * proSeq is the only primitive field, so it reads 0 when never set, while every String field
     * reads null.
     */
    private int proSeq;
    private String catSeq;
    private String catGBN;
    private String catNm;
    private String supSeq;
    private String supNm;

    private String eSeq;
    private String eNm;

    private String proNm;
    private String proTax;
    private String proDelNm;
    private String proGBN;
    private String proAdult;
    private String proNew;
    private String proNation;
    private String proBrand;
    private String proJejo;
    private String proModel;
    private String proKeyword;

    /**
     * Prices are kept as Strings, so this class enforces no numeric format and any parsing happens
     * elsewhere.
     */
    private String proPrice01;
    private String proPrice02;
    private String proPrice03;
    private String proPriceGBN;

    private String proDelGBN;
    private String proDelPrice;
    private String proDelQty;
    private String proDelReturn;
    private String proReturnPrice;
    private String proOverseas;
    private String proReturnAddr;

    private String proOptionGBN;
    private String proContent;
    private String proNotice;
    private String proDelContent;
    private String proOptionDeep;
    private String proOptionNm;
    private String proOptionNm2;

    private String gSeq;
    private String gGbn;

    private String proCerGBN;
    private String proCerGBNNm;
    private String proCerNum;

    /**
     * Nothing here keeps fileNameList consistent with the ten numbered file name fields.
     */
    private String fileNameList;
    private String fileName01;
    private String fileName02;
    private String fileName03;
    private String fileName04;
    private String fileName05;
    private String fileName06;
    private String fileName07;
    private String fileName08;
    private String fileName09;
    private String fileName10;

    private String bestCount;
    private String proEdit01;
    private String proEdit02;
    private String proEdit03;
    private String proEdit04;
    private String proEdit05;
    private String proEdit06;
    private String proEdit07;
    private String proEdit08;
    private String proEdit09;
    private String proEdit10;
    private String proEdit11;

    private String state;
    private String stateNm;
    /**
     * Both dates are plain Strings with no enforced format.
     */
    private String reDate;
    private String regDate;
}
