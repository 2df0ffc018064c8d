/*
 * Contract for customer lookups over CustMainEntity, its bank, contact, employee relation,
 * fixture, license and store address entities, and CommonCustInfo view rows. Unlike
 * CustBasisService, many lookups take ouid and usageid as well as branchid and custid, so a
 * customer is addressed by four values. Batch lookups take lists of key DTOs with a primitive
 * isAllocate flag. Spring Data Specification, Example and Pageable are passed through for
 * free-form and paged queries.
 */
package jzt.erp.middleware.basis.contracts.service.cust;

import java.util.Date;
import java.util.List;
import java.util.Map;

import jzt.erp.middleware.basis.contracts.entity.cust.CommonCustInfo;
import jzt.erp.middleware.basis.contracts.entity.cust.CustBankEntity;
import jzt.erp.middleware.basis.contracts.entity.cust.CustConWayEntity;
import jzt.erp.middleware.basis.contracts.entity.cust.CustEmpRelEntity;
import jzt.erp.middleware.basis.contracts.entity.cust.CustFixtureEntity;
import jzt.erp.middleware.basis.contracts.entity.cust.CustLicEntity;
import jzt.erp.middleware.basis.contracts.entity.cust.CustMainEntity;
import jzt.erp.middleware.basis.contracts.entity.cust.CustStoAddEntity;
import jzt.erp.middleware.common.dto.cust.BranchIdCustId;
import jzt.erp.middleware.common.dto.cust.BranchIdCustNo;
import jzt.erp.middleware.common.dto.cust.BranchIdOuIdCustIdUsageId;
import jzt.erp.middleware.common.dto.cust.OuIdCustIdUsageId;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;

public interface CustBasisPlusService {

    CustMainEntity getCustByPk(Long pk);

    List<CustMainEntity> getCustByPks(List<Long> pks);

    List<CustMainEntity> getCustByBranchIdCustNameDeleteFlag(String branchid, String custname, Integer deleteflag);

    List<CustMainEntity> getAllCustByCustIdBranchId(String custid, String branchid);

    /**
     * The pk here is a primitive long, so callers holding a Long must unbox it first, and unboxing
     * a null Long throws NullPointerException.
     */
    List<CustMainEntity> getAllCustByCustIdBranchIdExclusivePk(String custid, String branchid, long pk);

    /**
     * Both four-part lookups return a single entity; the next one takes custno in place of custid.
     */
    CustMainEntity getCustByCustIdBranchIdOuIdUsageId(String custid, String branchid, String ouid, String usageid);

    CustMainEntity getCustByCustNoBranchIdOuIdUsageId(String custno, String branchid, String ouId, String usageId);

    CustMainEntity getFirstCustByBranchIdCustNoDeleteFlag(String branchid, String custno, Integer deleteflag);

    CustMainEntity getCustByBranchIdAndCustNoOrder(String branchid, String custno, Integer deleteflag);

    CustMainEntity getOldCust(CustMainEntity custMainInfo);

    List<CustMainEntity> getAllCustByCustCenterId(String custcenterid);

    /**
     * Page also reports total elements and pages, so callers can loop page by page over the Date
     * range.
     */
    Page<CustMainEntity> getCustByBranchAndLastModifyPage(String branchid, Date startDt, Date endDt, Pageable pageable);

    Page<CustMainEntity> getCustByLastModifyPage(Date startDt, Date endDt, Pageable pageable);

    List<CustBankEntity> getCustBank(String branchid, String custid, String ouid, String usageid);

    List<CustConWayEntity> getCustContactWay(String branchid, String custid, String ouid, String usageid);

    List<CustEmpRelEntity> getCustEmpRelation(String branchid, String custid, String ouid, String usageid);

    CustEmpRelEntity getCustEmpRelationBusinesTypeCode(String branchid, String custid, String ouid, String usageid, String businesTypeCode);

    /**
     * Takes a raw Map whose keys the signature does not fix. getCustEmpRelationStffName takes the
     * same map, and both return a String.
     */
    String getCustEmpRelationStffID(Map param);

    String getCustEmpRelationStffName(Map param);

    /**
     * Unpaged and paged forms of one Specification query; the paged form returns a Page with
     * totals.
     */
    List<CustMainEntity> getCustsBySpecification(Specification<CustMainEntity> spec);

    Page<CustMainEntity> getCustsBySpecification(Specification<CustMainEntity> spec, Pageable pageable);

    /**
     * Query by example: the probe entity's non-null properties become match conditions under the
     * Example's matcher.
     */
    List<CustMainEntity> getCustsByExample(Example<CustMainEntity> example);

    /**
     * Each DTO in combinations is one key tuple. These batch forms return CustMainEntity, while
     * the getCommonCusts forms take the same DTO lists and return CommonCustInfo.
     */
    List<CustMainEntity> getCustsByBranchIdCustNo(List<BranchIdCustNo> combinations, boolean isAllocate);

    List<CustMainEntity> getCustsByBranchIdCustId(List<BranchIdCustId> combinations, boolean isAllocate);

    List<CustMainEntity> getCustsByBranchIdOuIdCustIdUsageId(List<BranchIdOuIdCustIdUsageId> combinations, boolean isAllocate);

    List<CustMainEntity> getCustsByOuIdCustIdUsageId(List<OuIdCustIdUsageId> combinations, boolean isAllocate);

    /**
     * Has the same parameter list as getCustsByBranchIdCustNo, and both return
     * List<CustMainEntity>.
     */
    List<CustMainEntity> getCustMainsByBranchIdCustNo(List<BranchIdCustNo> combinations, boolean isAllocate);

    List<CommonCustInfo> getCommonCustsByBranchIdCustId(List<BranchIdCustId> combinations, boolean isAllocate);

    List<CommonCustInfo> getCommonCustsByBranchIdOuIdCustIdUsageId(List<BranchIdOuIdCustIdUsageId> combinations, boolean isAllocate);

    List<CommonCustInfo> getCommonCustsByOuIdCustIdUsageId(List<OuIdCustIdUsageId> combinations, boolean isAllocate);

    /**
     * getCustFixture is overloaded: by pk it returns one row, by the four-part key a list;
     * getCustLic follows the same pattern.
     */
    CustFixtureEntity getCustFixture(Long pk);

    List<CustFixtureEntity> getCustFixture(String branchid, String custid, String ouid, String usageid);

    CustFixtureEntity saveCustFixture(CustFixtureEntity fixtureInfo);

    CustLicEntity getCustLic(Long pk);

    List<CustLicEntity> getCustLic(String branchid, String custid, String ouid, String usageid);

    CustLicEntity saveCustLic(CustLicEntity cli);

    List<CustStoAddEntity> getCustStoreAdd(String branchid, String custid, String ouid, String usageid);

    /**
     * getAllVwCommonCust has a custid-list form and a single-custid form, and both return lists.
     */
    List<CommonCustInfo> getAllVwCommonCust(String branchid, List<String> custids);

    List<CommonCustInfo> getVwCommonCust(String branchid, List<String> custids, String ouid, String usageid);

    List<CommonCustInfo> getAllVwCommonCust(String branchid, String custid);

    CommonCustInfo getVwCommonCust(String branchid, String custid, String ouid, String usageid);

    CommonCustInfo getVwCommonCustByCustNo(String branchid, String custno, String ouid, String usageid);

    /**
     * The six-argument overload adds ouid and usageid to the same filter.
     */
    List<CommonCustInfo> getVwCommonCustByNo(String branchid, List<String> custnos, Integer deleteflag, String isactive);

    List<CommonCustInfo> getVwCommonCustByNo(String branchid, List<String> custnos, Integer deleteflag, String isactive, String ouid, String usageid);

    /**
     * This form pages with boxed Integer pageIndex and pageSize instead of a Pageable, so null can
     * be passed and no totals come back.
     */
    List<CommonCustInfo> getVwCommonCust(String branchid, String custname, Integer pageIndex, Integer pageSize);
}
