/*
 * One parsed option row: two name parts, three int prices and a soldOut int, with Lombok
 * accessors.
 */
package qualevex.mllink.dto;

import lombok.Data;

@Data
public class DomeAllOption {
    private String optionName1;
    private String optionName2;
    private int optionPrice;
    private int compliancePrice;
    private int retailPrice;
    private int soldOut;
}
