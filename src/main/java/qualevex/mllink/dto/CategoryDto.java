/*
 * Lombok @Data bean holding two strings, catSeq and catSubNm, with generated accessors.
 */
package qualevex.mllink.dto;

import lombok.Data;

@Data
public class CategoryDto {
    private String catSeq;
    private String catSubNm;
}
