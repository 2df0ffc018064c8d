/*
 * Contract for products held as ProdMainEntity, keyed by branch, prod id and io id. It covers
 * save, delete by pk, single and list lookups, and paged scans over a Date range. It also has
 * batch lookups by lists of key DTOs, Specification and Example queries, license rows and
 * CommonProdInfo view reads. Wide results come back as ProdWideQryInfo, whose fields match
 * ProdMainEntity one for one.
 */
package jzt.erp.middleware.basis.contracts.service.prod;

import java.util.Date;
import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.prod.CommonProdInfo;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdLicEntity;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdMainEntity;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdWideQryInfo;
import jzt.erp.middleware.common.dto.prod.BranchIdIoIdProdId;
import jzt.erp.middleware.common.dto.prod.BranchIdProdId;
import jzt.erp.middleware.common.dto.prod.BranchIdProdNo;
import jzt.erp.middleware.common.dto.prod.IoIdProdId;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;

public interface ProdBasisPlusService {

    ProdMainEntity save(ProdMainEntity prod);

    void delete(Long pk);

    ProdMainEntity getObjectByPk(Long pk);

    ProdMainEntity getOldObject(ProdMainEntity prodMainInfo);

    List<ProdMainEntity> getProdList(String branchid, String prodid);

    /**
     * pk is a primitive long, so unboxing a null Long to call this throws NullPointerException.
     */
    List<ProdMainEntity> getProdListExclusivePk(String branchid, String prodid, long pk);

    ProdMainEntity getProdByBranchIdProdIdIoId(String branchid, String prodid, String ioid);

    /**
     * prodState is a primitive int here while the entity field is an Integer, so a null state
     * cannot be asked for.
     */
    List<ProdMainEntity> getProdByBranchIdProdNoProdState(String branchId, String prodNo, int prodState);

    ProdMainEntity getProdByBranchIdProdNoIoId(String branchid, String prodno, String ioId);

    List<ProdMainEntity> getAllByBranchIdProdNo(String branchid, String prodno);

    List<ProdMainEntity> getAllProdByBranchIdBlocId(String branchid, String blocid);

    Page<ProdMainEntity> getProdByBranchAndLastModifyPage(String branchid, Date startDt, Date endDt, Pageable pageable);

    Page<ProdMainEntity> getProdByLastModifyPage(Date startDt, Date endDt, Pageable pageable);

    /**
     * Takes a Pageable but returns a plain List, so no totals come back. deleteFlag is a primitive
     * int.
     */
    List<ProdWideQryInfo> findAllByBranchIdAndDeleteFlagAndIsActive(String branchid, int deleteFlag, String isActive, Pageable pageable);

    List<ProdWideQryInfo> getProdWideListByPks(List<Long> pks);

    List<ProdMainEntity> findByBranchIdAndSerialNoAndIoIdAndDeleteFlag(String branchId, String serialNo, String ioId);

    ProdLicEntity saveProdLic(ProdLicEntity info);

    List<ProdLicEntity> getProdLicByBranchIdProdIdIoId(String branchId, String prodId, String ioId);

    List<ProdMainEntity> getProdsBySpecification(Specification<ProdMainEntity> spec);

    Page<ProdMainEntity> getProdsBySpecification(Specification<ProdMainEntity> spec, Pageable pageable);

    List<ProdMainEntity> getProdsByExample(Example<ProdMainEntity> example);

    /**
     * These batch forms return ProdMainEntity, while the getCommonProds forms take the same DTO
     * lists and return CommonProdInfo.
     */
    List<ProdMainEntity> getProdsByBranchIdProdId(List<BranchIdProdId> combinations, boolean isAllocate);

    List<ProdMainEntity> getProdsByBranchIdProdNo(List<BranchIdProdNo> combinations, boolean isAllocate);

    /**
     * This overload takes BranchIdIoIdProdId keys with no isAllocate flag; the two-argument form
     * takes IoIdProdId keys. The argument count picks the overload, because after erasure both
     * list types are just List.
     */
    List<ProdMainEntity> getProdsByIoIdProdId(List<BranchIdIoIdProdId> combinations);

    List<ProdMainEntity> getProdsByBranchIdIoIdProdId(List<BranchIdIoIdProdId> combinations, boolean isAllocate);

    List<ProdMainEntity> getProdsByIoIdProdId(List<IoIdProdId> combinations, boolean isAllocate);

    List<CommonProdInfo> getCommonProdsByBranchIdProdId(List<BranchIdProdId> combinations, boolean isAllocate);

    List<ProdMainEntity> getProdMainsByBranchIdProdNo(List<BranchIdProdNo> combinations, boolean isAllocate);

    List<CommonProdInfo> getCommonProdsByBranchIdIoIdProdId(List<BranchIdIoIdProdId> combinations, boolean isAllocate);

    List<CommonProdInfo> getCommonProdsByIoIdProdId(List<IoIdProdId> combinations, boolean isAllocate);

    List<CommonProdInfo> getVwCommonProd(String branchid, List<String> prodids);

    /**
     * Paged view reads with and without a branch filter; deleteflag and isactive are boxed, so
     * null can be passed.
     */
    Page<CommonProdInfo> getVwCommonProdPage(Integer deleteflag, String isactive, Pageable pageable);

    Page<CommonProdInfo> getVwCommonProdPage(String branchid, Integer deleteflag, String isactive, Pageable pageable);

    /**
     * For the same branchid and prodno10, getVwCommonProd returns a list and findFirstVwCommonProd
     * one row.
     */
    List<CommonProdInfo> getVwCommonProd(String branchid, String prodno10);

    CommonProdInfo findFirstVwCommonProd(String branchid, String prodno10);

    List<CommonProdInfo> getVwCommonProdByNo(String branchid, String prodno);

    /**
     * Takes a list of prodnos plus three filters in this fixed order: deleteflag, isactive,
     * prodstate.
     */
    List<CommonProdInfo> findAllByBranchIdAndProdNoInAndDeleteFlagAndIsActiveAndProdState(String branchid, List<String> prodnos, Integer deleteflag, String isactive, Integer prodstate);
}
