/*
 * Contract for customer records in the CustMainInfo family. It covers saving the main row and
 * fetching it by pk, custid, custno, custcenterid, name or id lists, plus paged scans over a Date
 * range. It also reads the customer's bank, business, contact, credit, employee relation, fixture,
 * license, logistics, qualification and store address rows. These lookups key on branchid and
 * custid only, without the ouid and usageid that CustBasisPlusService adds. Besides the main row,
 * only credit, fixture, license and qualification have save methods.
 */
package jzt.erp.middleware.basis.contracts.service.cust;

import java.util.Date;
import java.util.List;
import java.util.Map;

import jzt.erp.middleware.basis.contracts.entity.cust.CustBankInfo;
import jzt.erp.middleware.basis.contracts.entity.cust.CustBusinessInfo;
import jzt.erp.middleware.basis.contracts.entity.cust.CustContactWayInfo;
import jzt.erp.middleware.basis.contracts.entity.cust.CustCreditInfo;
import jzt.erp.middleware.basis.contracts.entity.cust.CustEmpRelationInfo;
import jzt.erp.middleware.basis.contracts.entity.cust.CustFixtureInfo;
import jzt.erp.middleware.basis.contracts.entity.cust.CustLicenseInfo;
import jzt.erp.middleware.basis.contracts.entity.cust.CustLogisticsInfo;
import jzt.erp.middleware.basis.contracts.entity.cust.CustMainInfo;
import jzt.erp.middleware.basis.contracts.entity.cust.CustQualificationInfo;
import jzt.erp.middleware.basis.contracts.entity.cust.CustStoreAddInfo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface CustBasisService {

    CustMainInfo save(CustMainInfo custMain);

    CustMainInfo getCustByPk(Long pk);

    List<CustMainInfo> getCustByPks(List<Long> pks);

    List<CustMainInfo> getCustByBranchIdCustNameDeleteFlag(String branchid, String custname, Integer deleteflag);

    /**
     * The single-result and list-result forms take the same custid and branchid arguments.
     */
    CustMainInfo getCustByCustIdBranchId(String custid, String branchid);

    List<CustMainInfo> getAllCustByCustIdBranchId(String custid, String branchid);

    CustMainInfo getCustByCustNoBranchId(String custno, String branchid);

    List<CustMainInfo> getCustByBranchIdCustNoDeleteFlag(String branchid, String custno, Integer deleteflag);

    CustMainInfo getOldCust(CustMainInfo custMainInfo);

    /**
     * Filters a list of custIds within one branch, with isActive passed as a String.
     */
    List<CustMainInfo> getCustByBranchIdIsActiveCustIds(String branchId, String isActive, List<String> custIds);

    List<CustMainInfo> getCustByBranchIdCustIds(String branchId, List<String> custIds);

    List<CustMainInfo> getCustByBranchIdPartnerTypeIdCustNames(String branchId, String partnerTypeId, List<String> custNames);

    CustMainInfo getCustByCustCenterId(String custcenterid);

    List<CustMainInfo> getAllCustByCustCenterId(String custcenterid);

    /**
     * Returns a boxed Integer, so assigning it straight to an int throws NullPointerException if
     * it is null.
     */
    Integer countByBranchIdCustNo10(String branchid, String custno10);

    Page<CustMainInfo> getCustByBranchAndLastModifyPage(String branchid, Date startDt, Date endDt, Pageable pageable);

    Page<CustMainInfo> getCustByLastModifyPage(Date startDt, Date endDt, Pageable pageable);

    List<CustBankInfo> getCustBank(String branchid, String custid);

    CustBusinessInfo getCustBusiness(Long pk);

    List<CustContactWayInfo> getCustContactWay(String branchid, String custid);

    /**
     * Credit is read by pk or by branchid and custid. saveCustCredit takes a CustCreditInfo and
     * returns a CustCreditInfo.
     */
    CustCreditInfo getCustCredit(Long pk);

    CustCreditInfo getCustCredit(String branchid, String custid);

    CustCreditInfo saveCustCredit(CustCreditInfo custCreditInfo);

    List<CustEmpRelationInfo> getCustEmpRelation(String branchid, String custid);

    CustEmpRelationInfo getCustEmpRelationBusinesTypeCode(String branchid, String custid, String businesTypeCode);

    /**
     * Takes the same raw Map shape as getCustEmpRelationStffName below.
     */
    String getCustEmpRelationStffID(Map param);

    String getCustEmpRelationStffName(Map param);

    /**
     * Takes the same three values as getCustEmpRelationBusinesTypeCode, in the order branchId,
     * custId, businessTypeCode.
     */
    CustEmpRelationInfo getCustEmpRelationByBranchIdAndCustIdAndBusinesTypeCode(String branchId, String custId, String businessTypeCode);

    CustFixtureInfo getCustFixture(Long pk);

    List<CustFixtureInfo> getCustFixture(String branchid, String custid);

    CustFixtureInfo saveCustFixture(CustFixtureInfo fixtureInfo);

    CustLicenseInfo getCustLic(Long pk);

    List<CustLicenseInfo> getCustLic(String branchid, String custid);

    CustLicenseInfo saveCustLic(CustLicenseInfo cli);

    CustLogisticsInfo getCustLogistics(Long pk);

    /**
     * Qualification follows the credit pattern: by pk, by branchid and custid, and a save.
     */
    CustQualificationInfo getCustQuality(Long pk);

    CustQualificationInfo getCustQuality(String branchid, String custid);

    CustQualificationInfo saveCustQuality(CustQualificationInfo qualificationInfo);

    List<CustStoreAddInfo> getCustStoreAdd(String branchid, String custid);
}
