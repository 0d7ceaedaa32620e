/*
 * Lombok @Data bean of six strings linking a proSeq to gosi fields and a regDate.
 */
package qualevex.mllink.dto;

import lombok.Data;

@Data
public class ProductGosiDto {
    private String proSeq;
    private String gSeq;
    private String gGbn;
    private String gosiName;
    private String gTitle;
    private String regDate;
}
