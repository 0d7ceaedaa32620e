/*
 * Lombok @Data bean with three string fields: gSeq, gGbn and gTitle.
 */
package qualevex.mllink.dto;

import lombok.Data;

@Data
public class GosiDto {
    private String gSeq;
    private String gGbn;
    private String gTitle;
}
