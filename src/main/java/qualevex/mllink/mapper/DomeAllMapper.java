/*
 * Declares, as a MyBatis mapper interface, the database operations for product items, categories,
 * gosi rows and product options. MyBatis builds the implementation at runtime, binding each method
 * to the mapped statement of the same name. DomeAllService is the shown caller and forwards to
 * these methods one for one.
 */
package qualevex.mllink.mapper;

import java.util.List;

import qualevex.mllink.dto.CategoryDto;
import qualevex.mllink.dto.GosiDto;
import qualevex.mllink.dto.ProductDomeAllDto;
import qualevex.mllink.dto.ProductGosiDto;
import qualevex.mllink.dto.ProductItem;
import qualevex.mllink.dto.ProductOptionDto;

import org.apache.ibatis.annotations.Mapper;

/**
 * The annotation lets MyBatis register a proxy bean for this interface, which DomeAllService gets
 * injected.
 */
@Mapper
public interface DomeAllMapper {
	public String getCurrentTime();
	public String getCategory(String nmcode, String cd);
	public Integer batchInsert(ProductItem resultlist) throws Exception;
	/**
	 * Takes the whole list in one call, where batchInsert takes a single item.
	 */
	public Integer batchListInsert(List<ProductItem> resultlist) throws Exception;
	public Integer batchSoldUpdate(ProductItem resultlist) throws Exception;
	public List<ProductItem> getItemList(String supplierId, String state);
	public Integer truncateTable();
	public CategoryDto getCategorySeq(String escode);
	public Integer ProductItemInsert(ProductDomeAllDto productitem) throws Exception;
	public List<GosiDto> getGosiList() throws Exception;
	public void ProductGosiInsert(List<ProductGosiDto> gosiLists);
	public void ProductOptionInsert(List<ProductOptionDto> optionList);
	public int getisExists(String supNm);
	public Integer ProductItemUpdate(ProductDomeAllDto productitem) throws Exception;
	public void ProductGosiDelete(int exists);
	public void ProductOptionDelete(int exists);
}
