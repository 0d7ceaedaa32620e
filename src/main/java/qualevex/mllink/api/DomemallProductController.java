/*
 * Exposes two POST endpoints that take a list of supplier product records and upsert each one
 * through DomeAllService. For each record, productItems maps the fields into a ProductDomeAllDto,
 * parses the option text with getOptionList and picks a notice (gosi) template. It also copies the
 * first image to an SFTP server. It then inserts or updates the product and replaces its notice
 * and option rows, which are linked by the product number on the item. The product lookup key
 * comes from getProductCode. A failing record does not stop the batch: failures are counted and
 * reported as a 500 at the end.
 */
package qualevex.mllink.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.validation.Valid;

import qualevex.mllink.common.YDMAStringUtil;
import qualevex.mllink.dto.CategoryDto;
import qualevex.mllink.dto.DomeAllOption;
import qualevex.mllink.dto.DomeAllOptionList;
import qualevex.mllink.dto.GosiDto;
import qualevex.mllink.dto.ProductDomeAllDto;
import qualevex.mllink.dto.ProductGosiDto;
import qualevex.mllink.dto.ProductItemDome;
import qualevex.mllink.dto.ProductOptionDto;
import qualevex.mllink.service.domeall.DomeAllService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@RestController
@Validated
@RequestMapping(value = "/api/v1/dome/")
public class DomemallProductController {
    private static final Logger log = LoggerFactory.getLogger(DomemallProductController.class);
    @Autowired
    DomeAllService domeallService;


    /**
     * Maps the supplier delivery codes "0" to "3" onto "01" to "04"; any other value yields an
     * empty string.
     */
    private String getDeliveryType(String delivery_type){
        String value = "";
        switch (delivery_type){
            case "0" :
                value = "01";
                break;
            case "1" :
                value = "02";
                break;
            case "2" :
                value = "03";
                break;
            case "3" :
                value = "04";
                break;
        }
        return value;
    }

    /**
     * Reads img as a JSON array of URL strings: element 0 becomes FileNameList and elements 1 to
     * 10 fill FileName01 to FileName10, so a 12-element array loses its last entry. A null or
     * empty img gives one empty entry. A parse error is printed and keeps whatever was collected,
     * and every missing slot is set to "". Only the first image is then copied to the SFTP server,
     * whose URL replaces FileNameList when the upload works.
     */
    private void setImageSetting(ProductDomeAllDto item, String img) {
        List<String> images = new ArrayList<>();
        try {
            JsonParser parser = new JsonParser(); //Json형태의 파일을 Java로 파싱하기 위한 Parser

            if ((img != null) && (!img.equals(""))) {

                JsonArray jsonArray = (JsonArray) parser.parse(img);
                for (int i = 0; i < jsonArray.size(); i++) {
                    images.add(jsonArray.get(i).getAsString());
                }
            } else {
                images.add("");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        item.setFileNameList( images.size() > 0 ? images.get(0) : "" );
        item.setFileName01( images.size() > 1 ? images.get(1) : "" );
        item.setFileName02( images.size() > 2 ? images.get(2) : "" );
        item.setFileName03( images.size() > 3 ? images.get(3) : "" );
        item.setFileName04( images.size() > 4 ? images.get(4) : "" );
        item.setFileName05( images.size() > 5 ? images.get(5) : "" );
        item.setFileName06( images.size() > 6 ? images.get(6) : "" );
        item.setFileName07( images.size() > 7 ? images.get(7) : "" );
        item.setFileName08( images.size() > 8 ? images.get(8) : "" );
        item.setFileName09( images.size() > 9 ? images.get(9) : "" );
        item.setFileName10( images.size() > 10 ? images.get(10) : "" );
        imageDownLoad(item.getFileNameList(), item);
    }

    /**
     * Connection settings for the SFTP server that receives product images, injected from the
     * sftp.* properties; sftp.known-hosts is the file JSch checks the server key against.
     */
    @Value("${sftp.host}") String SFTPHOST;
    @Value("${sftp.port}") int SFTPPORT;
    @Value("${sftp.user}") String SFTPUSER;
    @Value("${sftp.password}") String SFTPPASS;
    @Value("${sftp.dir}") String SFTPWORKINGDIR;
    @Value("${sftp.known-hosts}") String SFTPKNOWNHOSTS;

    /**
     * Opens a stream to an image URL and follows redirects by hand, with at most 21 requests
     * (redirects 0 through 20), so that every hop passes the same scheme and address checks before
     * it is connected.
     */
    private InputStream openImageStream(String location) throws IOException {
        URL url = new URL(location);
        for (int redirects = 0; redirects <= 20; redirects++) {
            String protocol = url.getProtocol();
            // Only http and https are fetched; a file: or ftp: URL, for example, fails here.
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                throw new IOException("Unsupported image URL scheme: " + protocol);
            }
            // Every address the host resolves to is checked, not just the first, and any one
            // non-public address rejects the whole host.
            for (InetAddress address : InetAddress.getAllByName(url.getHost())) {
                // Rejects wildcard, loopback, link-local, site-local and multicast addresses. It
                // also rejects IPv6 unique-local fc00::/7: a first byte of 0xfc or 0xfd masked
                // with 0xfe gives 0xfc.
                if (address.isAnyLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress()
                        || address.isSiteLocalAddress() || address.isMulticastAddress()
                        || (address instanceof Inet6Address && (address.getAddress()[0] & 0xfe) == 0xfc)) {
                    throw new IOException("Image host is not a public address: " + url.getHost());
                }
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Automatic redirects are off so that the loop can validate each Location target
            // itself.
            connection.setInstanceFollowRedirects(false);
            int status = connection.getResponseCode();
            if (status >= 300 && status < 400) {
                String next = connection.getHeaderField("Location");
                connection.disconnect();
                if (next == null) {
                    throw new IOException("Redirect without location: " + url);
                }
                // Resolves Location against the current URL, so a relative redirect such as
                // "/img/a.jpg" keeps the current scheme and host and is checked again on the next
                // pass.
                url = new URL(url, next);
                continue;
            }
            // Any status outside 3xx returns the body stream; HttpURLConnection throws IOException
            // here for error statuses such as 404.
            return connection.getInputStream();
        }
        throw new IOException("Too many redirects: " + location);
    }

    /**
     * Copies the image at fileNameList into the SFTP working directory under its last path
     * segment, so .../img/abc.jpg is stored as abc.jpg. It then points item.FileNameList at the
     * shop's upload URL for that name and returns it. Any failure is printed and returns "",
     * leaving FileNameList as the source URL; an empty source URL fails at the URL constructor in
     * this way.
     */
    private String imageDownLoad(String fileNameList,ProductDomeAllDto item) {
        String returnUrl = "";
        Session session = null;
        Channel channel = null;
        ChannelSftp channelSftp = null;
        InputStream image = null;
        try {
            URL url = new URL(fileNameList);
            String path = url.getPath();
            // The image is opened before the SFTP session, so a rejected or unreachable URL never
            // opens a server connection.
            image = openImageStream(fileNameList);
            JSch jsch = new JSch();
            jsch.setKnownHosts(SFTPKNOWNHOSTS);
            
            session = jsch.getSession(SFTPUSER, SFTPHOST, SFTPPORT);
            session.setPassword(SFTPPASS);
            Properties config = new Properties();
            // With strict checking, connect fails unless the server key is already in the
            // known-hosts file set above.
            config.put("StrictHostKeyChecking", "yes");
            session.setConfig(config);
            session.connect();
            channel = session.openChannel("sftp");
            channel.connect();
            channelSftp = (ChannelSftp)channel;
            channelSftp.cd(SFTPWORKINGDIR);
            channelSftp.put(image, path.substring(path.lastIndexOf('/') + 1));

            returnUrl = "https://shop.example/uploadfile/product/" + path.substring(path.lastIndexOf('/') + 1);
            item.setFileNameList(returnUrl);
        } catch ( Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (image != null) image.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Disconnecting the session also closes the SFTP channel opened on it.
            if (session != null) session.disconnect();
        }
        return returnUrl;
    }

    /**
     * Translates the supplier status into the stored state: "0" becomes "1", "1" becomes "2", "2"
     * becomes "3" and "3" becomes "0"; any other code gives "".
     */
    private String getStatus(String status){
        String value = "";
        switch (status){
            case "0" :
                value = "1";
                break;
            case "1" :
                value = "2";
                break;
            case "2" :
                value = "3";
                break;
            case "3" :
                value = "0";
                break;
        }
        return value;
    }
    /**
     * Gives the display label for the same supplier status codes that getStatus handles, and ""
     * for any other code.
     */
    private String getStatusNm(String status){
        String value = "";
        switch (status){
            case "0" :
                value = "판매중";
                break;
            case "1" :
                value = "일시품절";
                break;
            case "2" :
                value = "단종상품";
                break;
            case "3" :
                value = "차단";
                break;
        }
        return value;
    }

    /**
     * Rebuilds the notice rows for a product by pairing, in order, the template rows whose GGbn
     * equals codemap with the non-empty values of the gosi_info JSON object. For example, two
     * template rows and gosi_info {"a":"cotton","b":""} give "cotton" for the first row and the
     * fixed fallback text for the second. With no matching template rows nothing is written, and
     * any existing rows stay.
     */
    private void setProductGosi(ProductItemDome dto, List<GosiDto> gosiList, ProductDomeAllDto item, int exists, String codemap) throws JsonProcessingException {
    	List<GosiDto> list = gosiList.stream().filter(d -> d.getGGbn().equals(codemap)).collect(Collectors.toList());
    	
    	if(list.size() > 0){
    		 List<ProductGosiDto> gosiLists = new ArrayList<>();
	    	 ObjectMapper objectMapper = new ObjectMapper();
	    	 
	         // Jackson reads an untyped JSON object into a LinkedHashMap, so the values keep their
	         // document order and pair with the template rows by position.
	         Map<String, String> map = objectMapper.readValue(dto.getGosi_info(), Map.class);
	         List<String> title = new ArrayList<>();
	         for(String key : map.keySet()){
	             title.add(map.get(key));
	         }
	         
	         List<String> titles = title.stream().filter(d -> d != null).filter(d -> !d.isEmpty()).collect(Collectors.toList());
	         int idx = 0;
	         for(GosiDto gosiDto : list) {
	             ProductGosiDto productGosiDto = new ProductGosiDto();
	             // ProSeq must already be set on item, which is why productItems calls this only
	             // after saving the product.
	             productGosiDto.setProSeq(String.valueOf(item.getProSeq()));
	             productGosiDto.setGSeq(String.valueOf(gosiDto.getGSeq()));
	             productGosiDto.setGGbn(dto.getGosi_code());
	             productGosiDto.setGosiName(gosiDto.getGTitle());
	             productGosiDto.setGTitle(titles.size() > idx ? titles.get(idx) : "상품 상세설명에 표시");
	             productGosiDto.setRegDate(dto.getReg_datetime());
	             gosiLists.add(productGosiDto);
	             idx++;
	         }
	
	         // For an existing product, the old notice rows keyed by its product number are
	         // removed before the insert, so they are replaced rather than duplicated.
	         if(exists > 0){
	             domeallService.ProductGosiDelete(exists);
	         }
	         domeallService.ProductGosiInsert(gosiLists);
    	}
    }

    /**
     * Replaces the product's option rows with one row per parsed option. When the option text had
     * no usable lines, it writes a single row named "옵션" carrying the product's own prices and
     * state.
     */
    private void setProductOption(ProductItemDome dto, DomeAllOptionList options, ProductDomeAllDto item, int exists) {
        List<ProductOptionDto> optionList = new ArrayList<>();
        if(options.getOptions().size() > 0) {
            for (DomeAllOption opt : options.getOptions()) {
                ProductOptionDto optionDto = new ProductOptionDto();
                optionDto.setProSeq(String.valueOf(item.getProSeq()));
                optionDto.setProNm(item.getProNm());
                optionDto.setOpNm(opt.getOptionName1());
                optionDto.setOpNm2(opt.getOptionName2());
                optionDto.setOpPrice01(String.valueOf(opt.getOptionPrice()));
                optionDto.setOpPrice02(String.valueOf(opt.getRetailPrice()));
                optionDto.setOpPrice03(String.valueOf(opt.getCompliancePrice()));
                optionDto.setOpTotalPrice("0");
                // Option state is "1" when soldOut is 0 and "0" otherwise, which lines up with the
                // product state "1" that getStatus gives for supplier status "0".
                optionDto.setOpState(String.valueOf(opt.getSoldOut()).equals("0") ? "1" : "0");
                optionDto.setReDate(item.getReDate());
                optionDto.setRegDate(item.getRegDate());
                optionList.add(optionDto);
            }
        }else{
            // no options: a single default option from the product itself
            ProductOptionDto optionDto = new ProductOptionDto();
            optionDto.setProSeq(String.valueOf(item.getProSeq()));
            optionDto.setProNm(item.getProNm());
            optionDto.setOpNm("옵션");
            optionDto.setOpNm2("");
            optionDto.setOpPrice01(String.valueOf(item.getProPrice01()));
            optionDto.setOpPrice02(String.valueOf(item.getProPrice02()));
            optionDto.setOpPrice03(String.valueOf(item.getProPrice03()));
            optionDto.setOpTotalPrice("0");
            optionDto.setOpState(String.valueOf(item.getState()));
            optionDto.setReDate(item.getReDate());
            optionDto.setRegDate(item.getRegDate());
            optionList.add(optionDto);
        }

        // Existing option rows are deleted before the insert, by the same replace-on-update rule
        // as the notice rows.
        if(exists > 0) {
            domeallService.ProductOptionDelete(exists);
        }
        domeallService.ProductOptionInsert(optionList);
    }

    public DomeAllOptionList getOptionList(String option){
        DomeAllOptionList optionList = new DomeAllOptionList();
        List<DomeAllOption> ret_options = new ArrayList<>();

        // Splitting on a single \r or \n turns each CRLF into an extra empty line, which the
        // six-field check below then skips.
        List<String> lines = Arrays.stream(option.split("\\r|\\n")).collect(Collectors.toList());

        String title = lines.get(0);
        lines.remove(0);

        title = title.replace("[","");
        title = title.replace("]","");

        // dan is 2 only when '=' appears after the first character of the header; an empty option
        // string leaves the header "" and dan 1, which productItems later shows as "옵션".
        int dan = (title.indexOf("=") > 0) ? 2 : 1;
        optionList.setDan(dan);

        if(dan == 1) {
            // A header containing "색상" is always stored as "칼라"; any other header is kept as
            // written.
            String char_1_nm = title.indexOf("색상") >= 0 ? "칼라" : title;
            optionList.setChar_1_nm(char_1_nm);
        }else{
            String[] charnms = title.split("=");
            if(charnms[0].indexOf("색상") >= 0){
                optionList.setChar_1_nm("칼라");
            } else{
                optionList.setChar_1_nm(charnms[0]);
            }
            optionList.setChar_2_nm(charnms.length > 1 ? charnms[1] : "");
        }

        List<String> lst_option;
        DomeAllOption dto;
        for (String line : lines){
            dto = new DomeAllOption();
            lst_option = Arrays.asList(line.split("="));
            // Lines with fewer than six '='-separated fields are dropped without producing an
            // option.
            if(lst_option.size() < 6) continue;

            // With one level, field 1 is ignored and the sold-out marker goes on name1; with two
            // levels it goes on name2.
            if(dan == 1){
                if(lst_option.get(5).equals("1")) {
                    dto.setOptionName1(lst_option.get(0) + "(품절)");
                }else{
                    dto.setOptionName1(lst_option.get(0));
                }
                dto.setOptionName2("");
                dto.setOptionPrice(YDMAStringUtil.convertToInt(lst_option.get(2)));
                dto.setCompliancePrice(YDMAStringUtil.convertToInt(lst_option.get(3)));
                dto.setRetailPrice(YDMAStringUtil.convertToInt(lst_option.get(4)));
                dto.setSoldOut(YDMAStringUtil.convertToInt(lst_option.get(5)));
            }else{
                dto.setOptionName1(lst_option.get(0));
                if(lst_option.get(5).equals("1")) {
                    dto.setOptionName2(lst_option.get(1) + "(품절)");
                }else{
                    dto.setOptionName2(lst_option.get(1));
                }
                dto.setOptionPrice(YDMAStringUtil.convertToInt(lst_option.get(2)));
                dto.setCompliancePrice(YDMAStringUtil.convertToInt(lst_option.get(3)));
                dto.setRetailPrice(YDMAStringUtil.convertToInt(lst_option.get(4)));
                dto.setSoldOut(YDMAStringUtil.convertToInt(lst_option.get(5)));
            }

            ret_options.add(dto);
        }

        if(ret_options.size() > 0 && dan == 2){
            // char_2_val lists every second-level name in line order, joined by commas, including
            // repeats and any "(품절)" suffix.
            String char_2_val = ret_options.stream().map(p -> p.getOptionName2()).collect(Collectors.joining(","));
            optionList.setChar_2_val(char_2_val);
        }

        optionList.setOptions(ret_options);
        return optionList;
    }
    
    /**
     * Builds the product code that productItems uses to look up an existing product: some shop
     * codes add a fixed prefix to icode, others use icode as is, and an unlisted shop code gives
     * "".
     */
    private String getProductCode(String icode, String shopcd){
    	String value = "";
    	switch (shopcd){
    		case "shop0319" :
    			value = "DMM"+icode;
    			break;
    		case "shop0283":
    		case "shop0316":
    		case "shop0120":
    		case "shop0286":
    		case "shop5001":
    		case "shop9992":
    			value = icode;
    			break;
    		case "shop9994":
    			value = "3MRO"+icode;
    			break;
    		case "shop9995":
    			value = "ZEN"+icode;
    			break;
    	}
    	
    	return value;
    }

    /**
     * Upserts each record inside its own try block: a failure is printed and counted, and records
     * already saved stay saved. After the loop, any failure becomes a 500 whose reason reads, for
     * example, "2 of 5 items failed".
     */
    @PostMapping("insert")
    public String productItems(@RequestBody @Valid List<ProductItemDome> productItemDome) throws IOException {
        int failedItems = 0;

        for (ProductItemDome dto : productItemDome){
            ProductDomeAllDto item = new ProductDomeAllDto();
            try {
                String escode = dto.getEs_code();
                CategoryDto cats = null;
                if (escode != null && !escode.equals("")) {
                     cats = domeallService.getCategorySeq(escode);
                }

                item.setCatSeq(cats.getCatSeq());
                item.setCatGBN(escode);
                item.setCatNm(cats.getCatSubNm());

                // SupSeq keeps only the digits of the shop code, so "shop0319" becomes "0319".
                item.setSupSeq(dto.getSearch().replaceAll("[^0-9]",""));
                item.setSupNm(getProductCode(dto.getIcode(),dto.getSearch()));
                item.setProNm(dto.getIname());
                item.setProTax(dto.getTax().equals("1") ? "2" : "1");
                item.setProDelNm(dto.getIname());
                item.setProGBN("0");
                item.setProAdult(dto.getAdult().equals("1") ? "1" : "0");
                item.setProNew(dto.getItype());
                item.setProNation(dto.getIcountry());
                item.setProBrand(dto.getBrand());
                item.setProJejo(dto.getMaker());
                item.setProModel("");
                item.setProKeyword(dto.getKeyword());
                item.setProPrice01(dto.getPrice());
                item.setProPrice02(dto.getPrice_consumer());
                item.setProPrice03(dto.getLimit_price());
                item.setProPriceGBN(dto.getIslimit().equals("1") ? "판매준수가격" : "0");
                item.setProDelGBN(getDeliveryType(dto.getDelivery_type()));
                item.setProDelPrice(dto.getDelivery_amount());
                item.setProDelQty(dto.getDelivery_qty());
                item.setProDelReturn(dto.getIsreturn());
                item.setProReturnPrice(dto.getR_delivery_amount());
                item.setProOverseas(dto.getIs_overseas().equals("1") ? "Y" : "N" );
                item.setProReturnAddr("");
                item.setProOptionGBN("1");
                // Double quotes become single quotes and backslashes are removed; the regex "\\\\"
                // matches one literal backslash.
                String content = dto.getContent().replaceAll("\"", "'");
                content = content.replaceAll("\\\\" ,"");
                item.setProContent(content);
                item.setProNotice(dto.getNotice());
                item.setProDelContent("");
                DomeAllOptionList options = getOptionList(dto.getSelect_option());
                // Option depth is "1" only when a non-empty second option name was parsed.
                item.setProOptionDeep(options.getChar_2_nm() == null ? "0" : (options.getChar_2_nm().equals("") ? "0" : "1"));
                item.setProOptionNm(options.getChar_1_nm() == null ? "" : (options.getChar_1_nm().equals("") ? "옵션" : options.getChar_1_nm() ));
                item.setProOptionNm2(options.getChar_2_nm() == null ? "" : options.getChar_2_nm() );

                List<GosiDto> gosiList = domeallService.ProductGosiSelect();
                // Normalises the notice code to a template key. Only digits are kept, and "35" is
                // used when none remain. Below 10, zeros are stripped, so "03" becomes "3". For
                // 20, the raw code including any non-digits is used.
                String gosicodefind = dto.getGosi_code().replaceAll("[^0-9]","");
                if(gosicodefind.equals("")){
                    gosicodefind = "35";
                } else {
                    if(Integer.parseInt(gosicodefind)< 10){
                        gosicodefind = gosicodefind.replaceAll("0","");
                    }else if(Integer.parseInt(gosicodefind) == 20){
                        gosicodefind = dto.getGosi_code();
                    }
                }
                String codemap = gosicodefind;
                // get() throws when no template has that key, which fails this record only.
                GosiDto gosiDto = gosiList.stream().filter(d -> d.getGGbn().equals(codemap)).findFirst().get();
                item.setGSeq(String.valueOf(gosiDto.getGSeq()));
                item.setGGbn(dto.getGosi_code()); // 품목
                item.setProCerGBN(dto.getCert_type()); //인증종류
                item.setProCerGBNNm(dto.getCert());
                item.setProCerNum(dto.getCert_no());

                // Runs before the save, so the stored FileNameList is the uploaded copy's URL
                // whenever the upload worked.
                setImageSetting(item,dto.getImg());
                item.setBestCount("0");
                item.setProEdit01("0");
                item.setProEdit02("0");
                item.setProEdit03("0");
                item.setProEdit04("0");
                item.setProEdit05("0");
                item.setProEdit06("0");
                item.setProEdit07("0");
                item.setProEdit08("0");
                item.setProEdit09("0");
                item.setProEdit10("0");
                item.setProEdit11("0");
                item.setState(getStatus(dto.getStatus()));
                item.setStateNm(getStatusNm(dto.getStatus()));
                // An empty update time is stored as null.
                item.setReDate(dto.getUp_datetime().equals("") ? null : dto.getUp_datetime());
                item.setRegDate(dto.getReg_datetime());

                // A positive result is used as the existing product number: it is set on item and
                // the row is updated; otherwise a new row is inserted.
                int exists = domeallService.getisExists(item.getSupNm());
                if(exists > 0){
                    item.setProSeq(exists);
                    domeallService.ProductItemUpdate(item);
                }else{
                    domeallService.ProductItemInsert(item);
                }

                // Notice and option rows are written after the save because both read
                // item.getProSeq().
                setProductGosi(dto, gosiList, item, exists, codemap);
                setProductOption(dto, options, item, exists);

            }catch (Exception e){
                e.printStackTrace();
                failedItems++;
            }
        }

        if (failedItems > 0) {
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, failedItems + " of " + productItemDome.size() + " items failed");
        }
        return "리턴OK";
    }


    /**
     * Runs the same upsert as insert, so either endpoint accepts both new and existing products.
     */
    @PostMapping("update")
    public String productItemsUpdate(@RequestBody @Valid List<ProductItemDome> productItemDome) throws IOException {
        return productItems(productItemDome);
    }


}
