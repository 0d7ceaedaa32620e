/*
 * Result of the controller's getOptionList: dan, the header names char_1_nm and char_2_nm,
 * char_2_val, and the parsed DomeAllOption rows.
 */
package qualevex.mllink.dto;

import java.util.List;

import lombok.Data;

@Data
public class DomeAllOptionList {
    private int dan;
    private String char_1_nm;
    private String char_2_nm;
    private String char_2_val;
    private List<DomeAllOption> options;
}
