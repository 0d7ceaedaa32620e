/*
 * Fieldless @Data class, so Lombok adds only equals, hashCode, toString and a no-arg constructor.
 */
package qualevex.mllink.dto;

import lombok.Data;

@Data
public class ProductItem {
}
