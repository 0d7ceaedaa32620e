/*
 * Lombok @Data bean whose snake_case field names are exactly the keys of the JSON items the
 * controller test posts to /api/v1/dome/insert and update, plus icode. Every field, prices and
 * datetimes included, is a String. In that test, select_option carries the bracket-header option
 * text that getOptionList parses, gosi_info carries a JSON object string, and img carries a JSON
 * array string of image URLs.
 */
package qualevex.mllink.dto;

import lombok.Data;

@Data
public class ProductItemDome {
    private String es_code;
    private String search;
    private String icode;
    private String iname;
    private String tax;
    private String adult;
    private String itype;
    private String icountry;
    private String brand;
    private String maker;
    private String keyword;
    private String price;
    private String price_consumer;
    private String limit_price;
    private String islimit;
    private String delivery_type;
    private String delivery_amount;
    private String delivery_qty;
    private String isreturn;
    private String r_delivery_amount;
    private String is_overseas;
    private String content;
    private String notice;
    private String select_option;
    private String gosi_code;
    private String gosi_info;
    private String cert_type;
    private String cert;
    private String cert_no;
    private String img;
    private String status;
    private String up_datetime;
    private String reg_datetime;
}
