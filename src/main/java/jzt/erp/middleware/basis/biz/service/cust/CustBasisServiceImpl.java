/*
 * Serves customer master records and their per-customer detail records by delegating each read or
 * write to a Spring Data repository. Reads of the main customer, credit, fixture, license,
 * qualification and single staff-relation records pass their results to beanService.loadAllLookUp
 * before returning them. Bank, business, contact, staff-relation list, logistics and store-address
 * reads return the repository result unchanged. Every save uses saveAndFlush, so the write reaches
 * the database before the call returns. A missing row is handled differently by method:
 * getCustByPk throws, the findById-based reads return null, and the getOne-based reads return a
 * lazy reference.
 */
package jzt.erp.middleware.basis.biz.service.cust;

import com.jzt.wotu.opentracing.WotuTrace;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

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
import jzt.erp.middleware.basis.contracts.service.cust.CustBasisService;
import jzt.erp.middleware.basis.repository.cust.CustBankRepository;
import jzt.erp.middleware.basis.repository.cust.CustBusinessRepository;
import jzt.erp.middleware.basis.repository.cust.CustContactWayRepository;
import jzt.erp.middleware.basis.repository.cust.CustCreditRepository;
import jzt.erp.middleware.basis.repository.cust.CustEmpRelationRepository;
import jzt.erp.middleware.basis.repository.cust.CustFixtureRepository;
import jzt.erp.middleware.basis.repository.cust.CustLicenseRepository;
import jzt.erp.middleware.basis.repository.cust.CustLogisticsRepository;
import jzt.erp.middleware.basis.repository.cust.CustQualityRepository;
import jzt.erp.middleware.basis.repository.cust.CustRepository;
import jzt.erp.middleware.basis.repository.cust.CustStoreAddRepository;
import jzt.erp.middleware.lookup.service.BeanService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * A Spring singleton bean: the injected repositories and the EntityManager are shared by all
 * callers, and the class keeps no per-request state of its own.
 */
@Service
@WotuTrace
@Deprecated
public class CustBasisServiceImpl implements CustBasisService {

	private static final Logger log = LoggerFactory.getLogger(CustBasisServiceImpl.class);

	/**
	 * Each repository serves one customer entity type, and every method below uses exactly one of
	 * them.
	 */
	@Autowired
	private CustRepository custRepository;
	@Autowired
	CustBankRepository custBankRepository;
	@Autowired
	CustBusinessRepository custBusinessRepository;
	@Autowired
	CustContactWayRepository custContactWayRepository;
	@Autowired
    private CustCreditRepository custCreditRepository;
	@Autowired
	CustEmpRelationRepository custEmpRelationRepository;
	@Autowired
	CustFixtureRepository custFixtureRepository;
	@Autowired
	CustLicenseRepository custLicenseRepository;
	@Autowired
	CustLogisticsRepository custLogisticsRepository;
	@Autowired
	CustQualityRepository custQualityRepository;
	@Autowired
	CustStoreAddRepository custStoreAddRepository;
	@Autowired
	private BeanService beanService;

	/**
	 * Only getOldCust uses this. It must be the container's persistence context so that detach
	 * acts on the same instances the repositories return.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public CustMainInfo save(CustMainInfo custMain) {
		// saveAndFlush pushes the insert or update to the database immediately, so constraint
		// violations surface here rather than at transaction commit.
		return custRepository.saveAndFlush(custMain);
	}

	@Override
	public CustMainInfo getCustByPk(Long pk) {
		// Unlike getCustBusiness and getCustLogistics, a missing pk is not turned into null here.
		// It ends in the RuntimeException below, which carries the pk in its message.
		Optional<CustMainInfo> custMainInfoOptional = custRepository.findById(pk);
		if (custMainInfoOptional.isPresent()) {
			CustMainInfo custMain_info = custMainInfoOptional.get();
			beanService.loadAllLookUp(custMain_info);
			return custMain_info;
		}
		throw new RuntimeException(String.format("未找到客户PK:%s 对应的数据", pk));
	}

	@Override
	public List<CustMainInfo> getCustByPks(List<Long> pks) {
		// findAllById skips ids that have no row, so the returned list can be shorter than pks and
		// is not guaranteed to follow its order.
		List<CustMainInfo> custMainInfos = custRepository.findAllById(pks);
		beanService.loadAllLookUp(custMainInfos);
		return custMainInfos;
	}

	@Override
	public List<CustMainInfo> getCustByBranchIdCustNameDeleteFlag(String branchid, String custname, Integer deleteflag) {
		List<CustMainInfo> custMainInfos = custRepository.findByBranchIdAndCustNameAndDeleteFlag(branchid, custname, deleteflag);
		beanService.loadAllLookUp(custMainInfos);
		return custMainInfos;
	}

	@Override
	public CustMainInfo getCustByCustIdBranchId(String custid, String branchid) {
		// The repository's result goes straight to loadAllLookUp, so when no row matches, null is
		// passed there and returned to the caller.
		CustMainInfo custMain_info = custRepository.findByCustIdAndBranchId(custid, branchid);
		beanService.loadAllLookUp(custMain_info);
		return custMain_info;
	}

	@Override
	public List<CustMainInfo> getAllCustByCustIdBranchId(String custid, String branchid) {
		List<CustMainInfo> custMain_info = custRepository.findAllByCustIdAndBranchId(custid, branchid);
		beanService.loadAllLookUp(custMain_info);
		return custMain_info;
	}

	@Override
	public CustMainInfo getCustByCustNoBranchId(String custno, String branchid) {
		CustMainInfo custMain_info = custRepository.findByCustNoAndBranchId(custno, branchid);
		beanService.loadAllLookUp(custMain_info);
		return custMain_info;
	}

	@Override
	public List<CustMainInfo> getCustByBranchIdCustNoDeleteFlag(String branchid, String custno, Integer deleteflag) {
		List<CustMainInfo> custMainInfos = custRepository.findAllByBranchIdAndCustNoAndDeleteFlag(branchid, custno, deleteflag);
		beanService.loadAllLookUp(custMainInfos);
		return custMainInfos;
	}

	@Override
	public CustMainInfo getOldCust(CustMainInfo custMainInfo) {
		// Detaching first is what makes the reload below return database state. Without it, the
		// persistence context would hand back this same managed instance, including the caller's
		// unsaved edits. The caller's object keeps its edits, so old and new values can be
		// compared. A null pk fails when it is unboxed to long.
		entityManager.detach(custMainInfo);
		long pk = custMainInfo.getPk();
		return this.getCustByPk(pk);
	}

	@Override
	public List<CustMainInfo> getCustByBranchIdIsActiveCustIds(String branchId, String isActive, List<String> custIds) {
		// The delete flag is fixed to 0 here, so callers can only receive rows whose flag is 0,
		// whatever else matches.
		List<CustMainInfo> list = custRepository.findByBranchIdAndDeleteFlagAndIsActiveAndCustIdIn(branchId, 0, isActive, custIds);
		beanService.loadAllLookUp(list);
		return list;
	}

	@Override
	public List<CustMainInfo> getCustByBranchIdCustIds(String branchId, List<String> custIds) {
		List<CustMainInfo> custMainInfos = custRepository.findByBranchIdAndDeleteFlagAndCustIdIn(branchId, 0, custIds);
		beanService.loadAllLookUp(custMainInfos);
		return custMainInfos;
	}

	@Override
	public List<CustMainInfo> getCustByBranchIdPartnerTypeIdCustNames(String branchId, String partnerTypeId, List<String> custNames) {
		List<CustMainInfo> custMainInfos = custRepository.findByBranchIdAndPartnerTypeIdAndDeleteFlagAndCustNameIn(branchId, partnerTypeId, 0, custNames);
		beanService.loadAllLookUp(custMainInfos);
		return custMainInfos;
	}

	@Override
	public CustMainInfo getCustByCustCenterId(String custcenterid) {
		// When several rows share the centre id, ordering by pk descending picks the one with the
		// highest pk. For example, with pks 5 and 9, the row with pk 9 is returned.
		CustMainInfo custMainInfo = custRepository.findFirstByCustCenterIdOrderByPkDesc(custcenterid);
		beanService.loadAllLookUp(custMainInfo);
		return custMainInfo;
	}

	@Override
	public List<CustMainInfo> getAllCustByCustCenterId(String custcenterid) {
		List<CustMainInfo> custMainInfo = custRepository.findAllByCustCenterId(custcenterid);
		beanService.loadAllLookUp(custMainInfo);
		return custMainInfo;
	}

	@Override
	public Integer countByBranchIdCustNo10(String branchid, String custno10) {
		// Counts rows in the branch whose custNo begins with custno10. For example, a prefix of
		// "C01" matches both "C0100" and "C0199".
		return custRepository.countByBranchIdAndCustNoStartingWith(branchid, custno10);
	}

	@Override
	public Page<CustMainInfo> getCustByBranchAndLastModifyPage(String branchid, Date startDt, Date endDt, Pageable pageable) {
		// The window is half-open: it includes startDt and excludes endDt. For back-to-back
		// windows 00:00 to 01:00 and 01:00 to 02:00, a row modified at exactly 01:00 is returned
		// only by the second window. Only the current page's content is passed to loadAllLookUp.
		Page<CustMainInfo> cust = custRepository.findAllByBranchIdAndLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(branchid, startDt, endDt, pageable);
		beanService.loadAllLookUp(cust.getContent());
		return cust;
	}

	@Override
	public Page<CustMainInfo> getCustByLastModifyPage(Date startDt, Date endDt, Pageable pageable) {
		// Same half-open window and per-page handling as the branch variant, but across all
		// branches.
		Page<CustMainInfo> cust = custRepository.findAllByLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(startDt, endDt, pageable);
		beanService.loadAllLookUp(cust.getContent());
		return cust;
	}

	@Override
	public List<CustBankInfo> getCustBank(String branchid, String custid) {
		return custBankRepository.findAllByBranchIdAndCustId(branchid, custid);
	}

	@Override
	public CustBusinessInfo getCustBusiness(Long pk) {
		// Returns null, not an exception, when the pk has no row.
		return custBusinessRepository.findById(pk).orElse(null);
	}

	@Override
	public List<CustContactWayInfo> getCustContactWay(String branchid, String custid) {
		return custContactWayRepository.findAllByBranchIdAndCustId(branchid, custid);
	}

	@Override
	public CustCreditInfo getCustCredit(Long pk) {
	    // getOne does not query immediately. It returns a reference, and a missing pk surfaces as
	    // an exception on first access to the entity, possibly inside loadAllLookUp, rather than
	    // as null.
	    CustCreditInfo creditInfo = custCreditRepository.getOne(pk);
	    beanService.loadAllLookUp(creditInfo);
		return creditInfo;
	}

	@Override
	public CustCreditInfo getCustCredit(String branchid, String custid) {
		// This expects at most one credit row per branch and customer, since the repository method
		// returns a single entity.
		CustCreditInfo creditInfo = custCreditRepository.findByBranchIdAndCustId(branchid, custid);
		beanService.loadAllLookUp(creditInfo);
		return creditInfo;
	}

	@Override
	public CustCreditInfo saveCustCredit(CustCreditInfo custCreditInfo) {
		return custCreditRepository.saveAndFlush(custCreditInfo);
	}

	@Override
	public List<CustEmpRelationInfo> getCustEmpRelation(String branchid, String custid) {
		return custEmpRelationRepository.findAllByBranchIdAndCustId(branchid, custid);
	}

	@Override
	public CustEmpRelationInfo getCustEmpRelationBusinesTypeCode(String branchid, String custid, String businesTypeCode) {
		// Loads every relation for the customer and filters in memory, taking the first whose code
		// equals businesTypeCode, in repository order. businesTypeCode must not be null because
		// equals is called on it. Null is returned when nothing matches.
		CustEmpRelationInfo info = custEmpRelationRepository.findAllByBranchIdAndCustId(branchid, custid).stream().filter(n -> businesTypeCode.equals(n.getBusinesTypeCode())).findFirst().orElse(null);
		beanService.loadAllLookUp(info);
		return info;
	}

	@Override
	public String getCustEmpRelationStffID(Map param) {
		// An absent or empty map gives an empty string without any lookup. Otherwise, BRANCHID,
		// CUSTID and BUSINESTYPECODE must all be present, because toString is called on each
		// value.
		if (param == null || param.size() == 0)
			return "";
		// parameter keys are expected in upper case
		String branchid = param.get("branchid".toUpperCase()).toString();
		String custid = param.get("custid".toUpperCase()).toString();
		String businesTypeCode = param.get("businesTypeCode".toUpperCase()).toString();
		CustEmpRelationInfo info = this.getCustEmpRelationBusinesTypeCode(branchid, custid, businesTypeCode);
		// No matching relation also yields an empty string, so callers cannot tell an empty map
		// apart from a missing relation.
		if (info == null)
			return "";
		return info.getStaffId();
	}

	@Override
	public String getCustEmpRelationStffName(Map param) {
		// Same input rules as getCustEmpRelationStffID: empty string for an absent or empty map,
		// and all three upper-case keys required otherwise. Only the returned field differs.
		if (param == null || param.size() == 0)
			return "";
		// parameter keys are expected in upper case
		String branchid = param.get("branchid".toUpperCase()).toString();
		String custid = param.get("custid".toUpperCase()).toString();
		String businesTypeCode = param.get("businesTypeCode".toUpperCase()).toString();
		CustEmpRelationInfo info = this.getCustEmpRelationBusinesTypeCode(branchid, custid, businesTypeCode);
		if (info == null)
			return "";
		return info.getStaffName();
	}

	@Override
	public CustEmpRelationInfo getCustEmpRelationByBranchIdAndCustIdAndBusinesTypeCode(String branchId, String custId, String businessTypeCode) {
		// The matching is done by the repository query, unlike getCustEmpRelationBusinesTypeCode,
		// which filters in memory.
		CustEmpRelationInfo info = custEmpRelationRepository.findFirstByBranchIdAndCustIdAndBusinesTypeCode(branchId, custId, businessTypeCode);
		beanService.loadAllLookUp(info);
		return info;
	}

	@Override
	public CustFixtureInfo getCustFixture(Long pk) {
	    // getOne returns a lazy reference, so a missing pk fails on first access rather than
	    // returning null.
	    CustFixtureInfo fixtureInfo = custFixtureRepository.getOne(pk);
	    beanService.loadAllLookUp(fixtureInfo);
	    return fixtureInfo;
	}

	@Override
	public List<CustFixtureInfo> getCustFixture(String branchid, String custid) {
	    List<CustFixtureInfo> list = custFixtureRepository.findAllByBranchIdAndCustId(branchid, custid);
	    beanService.loadAllLookUp(list);
		return list;
	}

	@Override
	public CustFixtureInfo saveCustFixture(CustFixtureInfo fixtureInfo) {
		return custFixtureRepository.saveAndFlush(fixtureInfo);
	}

	@Override
	public CustLicenseInfo getCustLic(Long pk) {
	    // Also a getOne reference with the same first-access failure for a missing pk.
	    CustLicenseInfo fixtureInfo = custLicenseRepository.getOne(pk);
        beanService.loadAllLookUp(fixtureInfo);
        return fixtureInfo;
	}

	@Override
	public List<CustLicenseInfo> getCustLic(String branchid, String custid) {
	    List<CustLicenseInfo> list = custLicenseRepository.findAllByBranchIdAndCustId(branchid, custid);
	    beanService.loadAllLookUp(list);
	    return list;
	}

	@Override
	public CustLicenseInfo saveCustLic(CustLicenseInfo cli) {
		return custLicenseRepository.saveAndFlush(cli);
	}

	@Override
	public CustLogisticsInfo getCustLogistics(Long pk) {
	    // Returns null, not an exception, when the pk has no row. No lookup loading is applied.
	    return custLogisticsRepository.findById(pk).orElse(null);
	}

	@Override
	public CustQualificationInfo getCustQuality(Long pk) {
	    // A getOne reference as well, so a missing pk fails when the entity is first touched.
	    CustQualificationInfo qualificationInfo = custQualityRepository.getOne(pk);
	    beanService.loadAllLookUp(qualificationInfo);
        return qualificationInfo;
	}

	@Override
	public CustQualificationInfo getCustQuality(String branchid, String custid) {
		// Like the credit query, this returns a single entity per branch and customer.
		CustQualificationInfo qualificationInfo = custQualityRepository.findByBranchIdAndCustId(branchid, custid);
		beanService.loadAllLookUp(qualificationInfo);
		return qualificationInfo;
	}

	@Override
	public CustQualificationInfo saveCustQuality(CustQualificationInfo qualificationInfo) {
		// The flush makes the qualification write visible to later queries in the same
		// transaction.
		return custQualityRepository.saveAndFlush(qualificationInfo);
	}

	@Override
	public List<CustStoreAddInfo> getCustStoreAdd(String branchid, String custid) {
		// Returns the repository list directly, with no lookup loading, like the bank and contact
		// reads.
		return custStoreAddRepository.findAllByBranchIdAndCustId(branchid, custid);
	}

}
