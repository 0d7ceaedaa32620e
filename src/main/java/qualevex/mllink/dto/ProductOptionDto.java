/*
 * Carries a product option's fields, with Lombok's @Data generating getters, setters, equals,
 * hashCode and toString.
 */
package qualevex.mllink.dto;

import lombok.Data;

@Data
public class ProductOptionDto {

    /**
     * Only opSeq is primitive, so it defaults to 0; the other fields stay null until set.
     */
    private int opSeq;
    private String proSeq;
    private String proNm;
    private String opNm;
    private String opNm2;
    private String opPrice01;
    private String opPrice02;
    private String opPrice03;
    private String opTotalPrice;
    private String proCount;
    private String opState;
    private String reDate;
    private String regDate;
}
