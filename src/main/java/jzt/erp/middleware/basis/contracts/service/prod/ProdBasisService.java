/*
 * Deprecated contract over ProdMain_Info and the related auth, business, license, logistics and
 * quality entities. ProdMainEntity maps the same table, and ProdBasisPlusService uses it. Lookups
 * here key on branch and prod id with no io id. Quality rows can be saved, fetched by pk, or found
 * by prod id, prod id list or serial number.
 */
package jzt.erp.middleware.basis.contracts.service.prod;

import java.util.Date;
import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.prod.ProdAuth_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdBusiness_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdLicense_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdLogistics_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdMain_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdQuality_Info;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

@Deprecated
public interface ProdBasisService {

    ProdMain_Info save(ProdMain_Info prod);

    void delete(Long pk);

    ProdMain_Info getObjectByPk(Long pk);

    List<ProdMain_Info> getObjectByPks(List<Long> pks);

    ProdMain_Info getOldObject(ProdMain_Info prodMainInfo);

    ProdMain_Info getProd(String branchid, String prodid);

    List<ProdMain_Info> getAllProd(String branchid, String prodid);

    List<ProdMain_Info> getProdByBranchIDProdNoProdState(String branchId, String prodNo, int prodState);

    List<ProdMain_Info> getByBranchIdProdIds(String branchId, List<String> prodIds);

    List<ProdMain_Info> getProdByBranchIdProdNos(String branchId, List<String> prodNos);

    ProdMain_Info getProdByBranchIdProdNo(String branchid, String prodno);

    List<ProdMain_Info> getAllByBranchIdProdNo(String branchid, String prodno);

    ProdMain_Info getProdByBranchIdBlocId(String branchid, String blocid);

    Page<ProdMain_Info> getProdByBranchAndLastModifyPage(String branchid, Date startDt, Date endDt, Pageable pageable);

    Page<ProdMain_Info> getProdByLastModifyPage(Date startDt, Date endDt, Pageable pageable);

    ProdAuth_Info findAuthInfo(Long pk);

    ProdBusiness_Info saveProdBusiness(ProdBusiness_Info info);

    /**
     * The argument order here is prodId then branchID, the reverse of getProd. Both are Strings,
     * so swapping them still compiles.
     */
    ProdBusiness_Info findBusinessInfo(String prodId, String branchID);

    ProdBusiness_Info getProdBusinessByPk(Long pk);

    ProdLicense_Info saveProdLic(ProdLicense_Info info);

    List<ProdLicense_Info> getProdLicByProdIdBranchID(String prodId, String branchID);

    ProdLogistics_Info findLogisticsInfo(String prodId, String branchID);

    ProdQuality_Info saveProdQuality(ProdQuality_Info info);

    /**
     * No deleteFlag parameter is taken, so callers cannot choose the flag value.
     */
    ProdQuality_Info findByProdIdAndBranchIDAndDeleteFlag(String prodId, String branchID);

    List<ProdQuality_Info> findByProdIdsAndBranchIDAndDeleteFlag(List<String> prodIds, String branchId);

    List<ProdQuality_Info> findByBranchIDAndSerialNoAndDeleteFlag(String branchId, String serialNo);

    ProdQuality_Info getProdQualityByPk(Long pk);
}
