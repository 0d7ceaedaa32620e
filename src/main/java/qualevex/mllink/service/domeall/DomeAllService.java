/*
 * A Spring service that forwards each call to DomeAllMapper, passing arguments and results through
 * unchanged. ProductItemInsert, ProductItemUpdate and ProductGosiInsert add handling: they print a
 * failing exception's stack trace and rethrow it, so callers still see the failure.
 */
package qualevex.mllink.service.domeall;

import java.util.List;

import qualevex.mllink.dto.CategoryDto;
import qualevex.mllink.dto.GosiDto;
import qualevex.mllink.dto.ProductDomeAllDto;
import qualevex.mllink.dto.ProductGosiDto;
import qualevex.mllink.dto.ProductItem;
import qualevex.mllink.dto.ProductOptionDto;
import qualevex.mllink.mapper.DomeAllMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DomeAllService {

	@Autowired
	private DomeAllMapper domeAllMapper;

	/**
	 * Passes startdate and enddate by position as the mapper's first and second arguments.
	 */
	public List<ProductItem> getItemList(String startdate, String enddate) {
		return domeAllMapper.getItemList(startdate, enddate);
	}

	public CategoryDto getCategorySeq(String escode) {
		return domeAllMapper.getCategorySeq(escode);
	}

	public String getCategory(String ID, String FULLNAME) {
		return domeAllMapper.getCategory(ID, FULLNAME);
	}

	
	/**
	 * Any mapper exception is printed and passed on to the caller.
	 */
	public int ProductItemInsert(ProductDomeAllDto productitem) throws Exception {
		Integer i = 0;
		try {
			i = domeAllMapper.ProductItemInsert(productitem);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		// Returning the Integer as int unboxes it, so a null from the mapper would raise
		// NullPointerException here.
		return i;
	}

	/**
	 * As with ProductItemInsert, a mapper exception is printed and passed on to the caller.
	 */
	public int ProductItemUpdate(ProductDomeAllDto productitem) throws Exception {
		// The initial 0 is never returned on failure, because a failing call rethrows before
		// reaching the return.
		Integer i = 0;
		try {
			i = domeAllMapper.ProductItemUpdate(productitem);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return i;
	}

	public List<GosiDto> ProductGosiSelect() throws Exception {
		return domeAllMapper.getGosiList();
	}

	public void ProductGosiInsert(List<ProductGosiDto> gosiLists) {
		try {
			domeAllMapper.ProductGosiInsert(gosiLists);
		} catch (Exception e) {
			e.printStackTrace();
			// This method declares no checked exceptions, so Java's precise rethrow lets through
			// only the unchecked exceptions the mapper call can throw.
			throw e;
		}
	}

	/**
	 * As in ProductGosiInsert, exceptions here reach the caller.
	 */
	public void ProductOptionInsert(List<ProductOptionDto> optionList) {
		domeAllMapper.ProductOptionInsert(optionList);
	}

	public int getisExists(String supNm) {
		return domeAllMapper.getisExists(supNm);
	}

	public void ProductGosiDelete(int exists) {
		domeAllMapper.ProductGosiDelete(exists);
	}

	public void ProductOptionDelete(int exists) {
		domeAllMapper.ProductOptionDelete(exists);
	}

}
