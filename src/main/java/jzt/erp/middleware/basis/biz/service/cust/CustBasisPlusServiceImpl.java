/*
 * Reads and saves customer data through Spring Data repositories: the main customer entity, a
 * common customer view, and the child records (bank, contact way, employee relation, fixture,
 * licence, store address) tied to a customer. Most methods pass their arguments straight to one
 * derived repository query and return what it gives. The batch lookups build a JPA Specification:
 * a fixed filter (deleteFlag 0, plus isAllocate 1 when asked) ANDed with one OR over
 * per-combination equality groups. The two map-based staff lookups unpack upper-cased keys and go
 * through the business-type lookup. The only shared state is the injected repositories and the
 * EntityManager, so calls need no particular order.
 */
package jzt.erp.middleware.basis.biz.service.cust;

import com.jzt.wotu.opentracing.WotuTrace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import jzt.erp.middleware.basis.contracts.entity.cust.CommonCustInfo;
import jzt.erp.middleware.basis.contracts.entity.cust.CustBankEntity;
import jzt.erp.middleware.basis.contracts.entity.cust.CustConWayEntity;
import jzt.erp.middleware.basis.contracts.entity.cust.CustEmpRelEntity;
import jzt.erp.middleware.basis.contracts.entity.cust.CustFixtureEntity;
import jzt.erp.middleware.basis.contracts.entity.cust.CustLicEntity;
import jzt.erp.middleware.basis.contracts.entity.cust.CustMainEntity;
import jzt.erp.middleware.basis.contracts.entity.cust.CustStoAddEntity;
import jzt.erp.middleware.basis.contracts.service.cust.CustBasisPlusService;
import jzt.erp.middleware.basis.repository.cust.CommonCustRepository;
import jzt.erp.middleware.basis.repository.cust.CustBankEntityRepository;
import jzt.erp.middleware.basis.repository.cust.CustConWayEntityRepository;
import jzt.erp.middleware.basis.repository.cust.CustEmpRelEntityRepository;
import jzt.erp.middleware.basis.repository.cust.CustFixtureEntityRepository;
import jzt.erp.middleware.basis.repository.cust.CustLicEntityRepository;
import jzt.erp.middleware.basis.repository.cust.CustMainEntityRepository;
import jzt.erp.middleware.basis.repository.cust.CustStoAddEntityRepository;
import jzt.erp.middleware.common.dto.cust.BranchIdCustId;
import jzt.erp.middleware.common.dto.cust.BranchIdCustNo;
import jzt.erp.middleware.common.dto.cust.BranchIdOuIdCustIdUsageId;
import jzt.erp.middleware.common.dto.cust.OuIdCustIdUsageId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose only fields are injected collaborators, so it keeps no per-call data
 * between requests.
 */
@Service
@WotuTrace
public class CustBasisPlusServiceImpl implements CustBasisPlusService {
    private static final Logger log = LoggerFactory.getLogger(CustBasisPlusServiceImpl.class);
    /**
     * Backs every CustMainEntity query and save in this class, including the Specification-based
     * batch lookups.
     */
    @Autowired
    private CustMainEntityRepository custMainEntityRepository;
    /**
     * Backs the CommonCustInfo view queries, both the getVwCommonCust family and the
     * getCommonCusts batch lookups.
     */
    @Autowired
    private CommonCustRepository commonCustRepository;
    /**
     * This field and the five below each serve one kind of child record, almost all queried by the
     * same branch, customer, OU and usage key.
     */
    @Autowired
    CustBankEntityRepository custBankEntityRepository;
    @Autowired
    CustConWayEntityRepository custConWayEntityRepository;
    @Autowired
    CustEmpRelEntityRepository custEmpRelEntityRepository;
    @Autowired
    CustFixtureEntityRepository custFixtureEntityRepository;
    @Autowired
    CustLicEntityRepository custLicEntityRepository;
    @Autowired
    CustStoAddEntityRepository custStoAddEntityRepository;
    /**
     * Container-managed persistence context; used only by getOldCust to detach an entity before
     * re-reading it.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * saveAndFlush writes to the database at once, so constraint errors show up inside this call.
     * Callers should keep the returned instance, because that is the managed one.
     */
    public CustMainEntity save(CustMainEntity custMain) {
        return custMainEntityRepository.saveAndFlush(custMain);
    }

    /**
     * A missing pk raises a RuntimeException naming the pk instead of returning null, so callers
     * never need a null check here.
     */
    @Override
    public CustMainEntity getCustByPk(Long pk) {
        Optional<CustMainEntity> custMainInfoOptional = custMainEntityRepository.findById(pk);
        if (custMainInfoOptional.isPresent()) {
            CustMainEntity custMain_info = custMainInfoOptional.get();
            return custMain_info;
        } else {
            throw new RuntimeException(String.format("未找到客户PK:%s 对应的数据", pk));
        }
    }

    /**
     * Ids with no row are left out, so the result can be shorter than the input list. The order is
     * not tied to the order of pks.
     */
    @Override
    public List<CustMainEntity> getCustByPks(List<Long> pks) {
        List<CustMainEntity> custMainInfos = custMainEntityRepository.findAllById(pks);
        return custMainInfos;
    }

    /**
     * Exact match on all three values. Rows whose deleteFlag differs are left out even when branch
     * and name match.
     */
    @Override
    public List<CustMainEntity> getCustByBranchIdCustNameDeleteFlag(String branchid, String custname, Integer deleteflag) {
        List<CustMainEntity> custMainInfos = custMainEntityRepository.findByBranchIdAndCustNameAndDeleteFlag(branchid, custname, deleteflag);
        return custMainInfos;
    }

    /**
     * Returns every row for the customer in the branch, whatever its OU, usage or delete flag.
     */
    @Override
    public List<CustMainEntity> getAllCustByCustIdBranchId(String custid, String branchid) {
        return custMainEntityRepository.findAllByCustIdAndBranchId(custid, branchid);
    }

    /**
     * Same as the lookup above but leaves out the row with the given pk. For example, if rows pk 5
     * and pk 7 share custid and branchid, passing 5 returns only pk 7.
     */
    @Override
    public List<CustMainEntity> getAllCustByCustIdBranchIdExclusivePk(String custid, String branchid, long pk) {
        return custMainEntityRepository.findAllByCustIdAndBranchIdAndPkNot(custid, branchid, pk);
    }

    /**
     * Single-result derived query: it gives null when nothing matches and fails when more than one
     * row matches the four keys.
     */
    @Override
    public CustMainEntity getCustByCustIdBranchIdOuIdUsageId(String custid, String branchid, String ouid, String usageid) {
        return custMainEntityRepository.findByCustIdAndBranchIdAndOuIdAndUsageId(custid, branchid, ouid, usageid);
    }

    /**
     * Same four-part lookup, but keyed by custno instead of custid. It returns null when there is
     * no match.
     */
    @Override
    public CustMainEntity getCustByCustNoBranchIdOuIdUsageId(String custno, String branchid, String ouId, String usageId) {
        CustMainEntity custMain_info = custMainEntityRepository.findByCustNoAndBranchIdAndOuIdAndUsageId(custno, branchid, ouId, usageId);
        return custMain_info;
    }

    /**
     * The parameters are passed to the repository in a different order (custno first) than this
     * method declares them; keep that in mind when editing. With no ordering, which row is "first"
     * among several matches is not fixed.
     */
    @Override
    public CustMainEntity getFirstCustByBranchIdCustNoDeleteFlag(String branchid, String custno, Integer deleteflag) {
        return custMainEntityRepository.findFirstByCustNoAndBranchIdAndDeleteFlag(custno, branchid, deleteflag);
    }

    /**
     * custno is a prefix, not an exact value, and rows are sorted by custNo ascending. With prefix
     * "C01" and rows "C0105" and "C0102", the result is "C0102". It is null when no custNo starts
     * with the prefix.
     */
    @Override
    public CustMainEntity getCustByBranchIdAndCustNoOrder(String branchid, String custno, Integer deleteflag) {
        return custMainEntityRepository.findFirstByCustNoStartingWithAndBranchIdAndDeleteFlagOrderByCustNoAsc(custno, branchid, deleteflag);
    }

    /**
     * Detaching first makes the following read load a fresh entity, rather than returning the same
     * in-memory instance, so callers get the state as stored before their unsaved edits. After
     * this call the argument is no longer managed, so its later changes are not flushed
     * automatically. A row missing from the database throws through getCustByPk.
     */
    @Override
    public CustMainEntity getOldCust(CustMainEntity custMainInfo) {
        entityManager.detach(custMainInfo);
        long pk = custMainInfo.getPk();
        return getCustByPk(pk);
    }

    /**
     * Lists every main-entity row linked to the given customer-centre id, with no delete-flag
     * filter.
     */
    @Override
    public List<CustMainEntity> getAllCustByCustCenterId(String custcenterid) {
        return custMainEntityRepository.findAllByCustCenterId(custcenterid);
    }

    /**
     * The time window is half-open, [startDt, endDt), so back-to-back windows never overlap. With
     * windows 00:00–01:00 and 01:00–02:00, a row modified at exactly 01:00 appears only in the
     * second page set.
     */
    @Override
    public Page<CustMainEntity> getCustByBranchAndLastModifyPage(String branchid, Date startDt, Date endDt, Pageable pageable) {
        Page<CustMainEntity> cust = custMainEntityRepository.findAllByBranchIdAndLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(branchid, startDt, endDt, pageable);
        return cust;
    }

    /**
     * Same half-open window as the branch version, but across all branches.
     */
    @Override
    public Page<CustMainEntity> getCustByLastModifyPage(Date startDt, Date endDt, Pageable pageable) {
        Page<CustMainEntity> cust = custMainEntityRepository.findAllByLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(startDt, endDt, pageable);
        return cust;
    }

    /**
     * This getter and the next two return every child row for the four-part key, or an empty list
     * when there are none.
     */
    @Override
    public List<CustBankEntity> getCustBank(String branchid, String custid, String ouid, String usageid) {
        return custBankEntityRepository.findAllByBranchIdAndCustIdAndOuIdAndUsageId(branchid, custid, ouid, usageid);
    }

    @Override
    public List<CustConWayEntity> getCustContactWay(String branchid, String custid, String ouid, String usageid) {
        return custConWayEntityRepository.findAllByBranchIdAndCustIdAndOuIdAndUsageId(branchid, custid, ouid, usageid);
    }

    @Override
    public List<CustEmpRelEntity> getCustEmpRelation(String branchid, String custid, String ouid, String usageid) {
        return custEmpRelEntityRepository.findAllByBranchIdAndCustIdAndOuIdAndUsageId(branchid, custid, ouid, usageid);
    }

    /**
     * Returns the first relation row of the given business type for the key, or null. The two
     * map-based methods below turn that null into "".
     */
    @Override
    public CustEmpRelEntity getCustEmpRelationBusinesTypeCode(String branchid, String custid, String ouid, String usageid, String businesTypeCode) {
        CustEmpRelEntity info = custEmpRelEntityRepository.findFirstByBranchIdAndCustIdAndOuIdAndUsageIdAndBusinesTypeCode(branchid, custid, ouid, usageid, businesTypeCode);
        return info;
    }

    /**
     * The map keys are looked up in upper case: "BRANCHID", "CUSTID", "BUSINESTYPECODE", "OUID",
     * "USAGEID". Each of the five must be present with a non-null value, because toString is
     * called on it directly. A null or empty map returns "" before any lookup.
     */
    @Override
    public String getCustEmpRelationStffID(Map param) {
        if (param == null || param.size() == 0) return "";
        String branchid = param.get("branchid".toUpperCase()).toString();
        String custid = param.get("custid".toUpperCase()).toString();
        String businesTypeCode = param.get("businesTypeCode".toUpperCase()).toString();

        String ouid = param.get("ouid".toUpperCase()).toString();
        String usageid = param.get("usageid".toUpperCase()).toString();
        // Delegates to the business-type lookup so both map-based methods share one query path.
        CustEmpRelEntity info = getCustEmpRelationBusinesTypeCode(branchid, custid, ouid, usageid, businesTypeCode);
        if (info == null) return "";
        return info.getStaffId();
    }

    /**
     * Same key handling as getCustEmpRelationStffID but returns the staff name. Keep the two
     * methods' key spellings in step when changing either.
     */
    @Override
    public String getCustEmpRelationStffName(Map param) {
        if (param == null || param.size() == 0) return "";
        String branchid = param.get("branchid".toUpperCase()).toString();
        String custid = param.get("custid".toUpperCase()).toString();
        String businesTypeCode = param.get("businesTypeCode".toUpperCase()).toString();

        String ouid = param.get("ouid".toUpperCase()).toString();
        String usageid = param.get("usageid".toUpperCase()).toString();
        CustEmpRelEntity info = getCustEmpRelationBusinesTypeCode(branchid, custid, ouid, usageid, businesTypeCode);
        if (info == null) return "";
        return info.getStaffName();
    }

    /**
     * Runs a caller-built Specification unchanged; no delete-flag or allocation filter is added
     * here.
     */
    @Override
    public List<CustMainEntity> getCustsBySpecification(Specification<CustMainEntity> spec) {
        return custMainEntityRepository.findAll(spec);
    }

    /**
     * Paged form of the Specification query; sorting and page size come entirely from the given
     * Pageable.
     */
    @Override
    public Page<CustMainEntity> getCustsBySpecification(Specification<CustMainEntity> spec, Pageable pageable) {
        return custMainEntityRepository.findAll(spec, pageable);
    }

    /**
     * Matching follows whatever matcher the caller put inside the Example.
     */
    @Override
    public List<CustMainEntity> getCustsByExample(Example<CustMainEntity> example) {
        return custMainEntityRepository.findAll(example);
    }

    /**
     * Builds WHERE deleteFlag = 0 [AND isAllocate = 1] AND ((branchId = b1 AND custNo = n1) OR
     * (branchId = b2 AND custNo = n2) ...). For the pairs (B1, 100) and (B2, 200), a row in B1
     * with custNo 200 does not match.
     */
    @Override
    public List<CustMainEntity> getCustsByBranchIdCustNo(final List<BranchIdCustNo> combinations, final boolean isAllocate) {
        List<CustMainEntity> list = custMainEntityRepository.findAll(new Specification<CustMainEntity>() {
            @Override
            public Predicate toPredicate(Root<CustMainEntity> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                // The base filter comes first, so every combination is further limited to
                // undeleted (and, when asked, allocated) rows.
                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildCust(root, criteriaBuilder, isAllocate));
                List<Predicate> predicateAndList = new ArrayList<>();
                // Each combination becomes its own AND group, so fields from different pairs are
                // never mixed.
                for (BranchIdCustNo combination : combinations) {
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("custNo"), combination.getCustNo()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                // A JPA disjunction of zero predicates is false, so an empty combinations list
                // returns no rows rather than all rows.
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));
                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    /**
     * Same structure as the custNo batch lookup, but each pair matches branchId and custId.
     */
    @Override
    public List<CustMainEntity> getCustsByBranchIdCustId(final List<BranchIdCustId> combinations, final boolean isAllocate) {
        List<CustMainEntity> list = custMainEntityRepository.findAll(new Specification<CustMainEntity>() {
            @Override
            public Predicate toPredicate(Root<CustMainEntity> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildCust(root, criteriaBuilder, isAllocate));
                List<Predicate> predicateAndList = new ArrayList<>();
                for (BranchIdCustId combination : combinations) {
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("custId"), combination.getCustId()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));
                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    /**
     * Each combination must match all four fields at once: branch, customer, OU and usage.
     */
    @Override
    public List<CustMainEntity> getCustsByBranchIdOuIdCustIdUsageId(final List<BranchIdOuIdCustIdUsageId> combinations, final boolean isAllocate) {
        List<CustMainEntity> list = custMainEntityRepository.findAll(new Specification<CustMainEntity>() {
            @Override
            public Predicate toPredicate(Root<CustMainEntity> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildCust(root, criteriaBuilder, isAllocate));
                List<Predicate> predicateAndList = new ArrayList<>();
                for (BranchIdOuIdCustIdUsageId combination : combinations) {
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("custId"), combination.getCustId()));
                    listAnd.add(criteriaBuilder.equal(root.get("ouId"), combination.getOuId()));
                    listAnd.add(criteriaBuilder.equal(root.get("usageId"), combination.getUsageId()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));
                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    /**
     * There is no branchId in the combination, so the same customer, OU and usage in different
     * branches all match.
     */
    @Override
    public List<CustMainEntity> getCustsByOuIdCustIdUsageId(final List<OuIdCustIdUsageId> combinations, final boolean isAllocate) {
        List<CustMainEntity> list = custMainEntityRepository.findAll(new Specification<CustMainEntity>() {
            @Override
            public Predicate toPredicate(Root<CustMainEntity> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildCust(root, criteriaBuilder, isAllocate));
                List<Predicate> predicateAndList = new ArrayList<>();
                for (OuIdCustIdUsageId combination : combinations) {
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("custId"), combination.getCustId()));
                    listAnd.add(criteriaBuilder.equal(root.get("ouId"), combination.getOuId()));
                    listAnd.add(criteriaBuilder.equal(root.get("usageId"), combination.getUsageId()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));
                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    /**
     * Built like getCustsByBranchIdCustNo but takes its base filter from buildCustMain. The two
     * helpers add the same predicates today, so the results match; editing one helper leaves the
     * other method unchanged.
     */
    @Override
    public List<CustMainEntity> getCustMainsByBranchIdCustNo(final List<BranchIdCustNo> combinations, final boolean isAllocate) {
        List<CustMainEntity> list = custMainEntityRepository.findAll(new Specification<CustMainEntity>() {
            @Override
            public Predicate toPredicate(Root<CustMainEntity> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildCustMain(root, criteriaBuilder, isAllocate));
                List<Predicate> predicateAndList = new ArrayList<>();
                for (BranchIdCustNo combination : combinations) {
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("custNo"), combination.getCustNo()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));
                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    /**
     * Same batch pattern run against the common customer view through commonCustRepository,
     * matching branchId and custId per pair.
     */
    @Override
    public List<CommonCustInfo> getCommonCustsByBranchIdCustId(final List<BranchIdCustId> combinations, final boolean isAllocate) {
        List<CommonCustInfo> list = commonCustRepository.findAll(new Specification<CommonCustInfo>() {
            @Override
            public Predicate toPredicate(Root<CommonCustInfo> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildCommonCust(root, criteriaBuilder, isAllocate));
                List<Predicate> predicateAndList = new ArrayList<>();
                for (BranchIdCustId combination : combinations) {
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("custId"), combination.getCustId()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));
                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    /**
     * View-side version of the four-field batch lookup; an empty list again yields no rows.
     */
    @Override
    public List<CommonCustInfo> getCommonCustsByBranchIdOuIdCustIdUsageId(final List<BranchIdOuIdCustIdUsageId> combinations, final boolean isAllocate) {
        List<CommonCustInfo> list = commonCustRepository.findAll(new Specification<CommonCustInfo>() {
            @Override
            public Predicate toPredicate(Root<CommonCustInfo> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildCommonCust(root, criteriaBuilder, isAllocate));
                List<Predicate> predicateAndList = new ArrayList<>();
                for (BranchIdOuIdCustIdUsageId combination : combinations) {
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("custId"), combination.getCustId()));
                    listAnd.add(criteriaBuilder.equal(root.get("ouId"), combination.getOuId()));
                    listAnd.add(criteriaBuilder.equal(root.get("usageId"), combination.getUsageId()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));
                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    /**
     * View-side lookup without branch, so matches can come from any branch.
     */
    @Override
    public List<CommonCustInfo> getCommonCustsByOuIdCustIdUsageId(final List<OuIdCustIdUsageId> combinations, final boolean isAllocate) {
        List<CommonCustInfo> list = commonCustRepository.findAll(new Specification<CommonCustInfo>() {
            @Override
            public Predicate toPredicate(Root<CommonCustInfo> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildCommonCust(root, criteriaBuilder, isAllocate));
                List<Predicate> predicateAndList = new ArrayList<>();
                for (OuIdCustIdUsageId combination : combinations) {
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("custId"), combination.getCustId()));
                    listAnd.add(criteriaBuilder.equal(root.get("ouId"), combination.getOuId()));
                    listAnd.add(criteriaBuilder.equal(root.get("usageId"), combination.getUsageId()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));
                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    /**
     * Base filter for the main-entity batch lookups: deleteFlag must be 0. When isAllocate is
     * true, isAllocate = 1 is added as well. When it is false, nothing is added, so rows with
     * isAllocate 0 and 1 both pass.
     */
    private List<Predicate> buildCust(Root<CustMainEntity> root, CriteriaBuilder criteriaBuilder, boolean isAllocate) {
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(criteriaBuilder.equal(root.get("deleteFlag"), 0));
        if (isAllocate) {
            predicates.add(criteriaBuilder.equal(root.get("isAllocate"), 1));
        }
        return predicates;
    }

    /**
     * Same two predicates as buildCust, applied to the view root; the attribute names must exist
     * on CommonCustInfo.
     */
    private List<Predicate> buildCommonCust(Root<CommonCustInfo> root, CriteriaBuilder criteriaBuilder, boolean isAllocate) {
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(criteriaBuilder.equal(root.get("deleteFlag"), 0));
        if (isAllocate) {
            predicates.add(criteriaBuilder.equal(root.get("isAllocate"), 1));
        }
        return predicates;
    }

    /**
     * Same predicates as buildCust. It is used only by getCustMainsByBranchIdCustNo.
     */
    private List<Predicate> buildCustMain(Root<CustMainEntity> root, CriteriaBuilder criteriaBuilder, boolean isAllocate) {
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(criteriaBuilder.equal(root.get("deleteFlag"), 0));
        if (isAllocate) {
            predicates.add(criteriaBuilder.equal(root.get("isAllocate"), 1));
        }
        return predicates;
    }

    /**
     * getOne returns a lazy reference without reading the row. A missing pk shows up as an
     * exception on first property access, not here.
     */
    @Override
    public CustFixtureEntity getCustFixture(Long pk) {
        CustFixtureEntity fixtureInfo = custFixtureEntityRepository.getOne(pk);
        return fixtureInfo;
    }

    /**
     * Every fixture row for the four-part key; empty list when none.
     */
    @Override
    public List<CustFixtureEntity> getCustFixture(String branchid, String custid, String ouid, String usageid) {
        List<CustFixtureEntity> list = custFixtureEntityRepository.findAllByBranchIdAndCustIdAndOuIdAndUsageId(branchid, custid, ouid, usageid);
        return list;
    }

    /**
     * Flushes at once, like the main save, so write errors surface in this call.
     */
    @Override
    public CustFixtureEntity saveCustFixture(CustFixtureEntity fixtureInfo) {
        return custFixtureEntityRepository.saveAndFlush(fixtureInfo);
    }

    /**
     * Lazy reference like getCustFixture(Long): the licence row is read only when a property is
     * first used.
     */
    @Override
    public CustLicEntity getCustLic(Long pk) {
        CustLicEntity fixtureInfo = custLicEntityRepository.getOne(pk);
        return fixtureInfo;
    }

    /**
     * Every licence row for the four-part key.
     */
    @Override
    public List<CustLicEntity> getCustLic(String branchid, String custid, String ouid, String usageid) {
        List<CustLicEntity> list = custLicEntityRepository.findAllByBranchIdAndCustIdAndOuIdAndUsageId(branchid, custid, ouid, usageid);
        return list;
    }

    /**
     * Saves and flushes the licence and returns the managed instance.
     */
    @Override
    public CustLicEntity saveCustLic(CustLicEntity cli) {
        return custLicEntityRepository.saveAndFlush(cli);
    }

    /**
     * Every store-address row for the four-part key.
     */
    @Override
    public List<CustStoAddEntity> getCustStoreAdd(String branchid, String custid, String ouid, String usageid) {
        return custStoAddEntityRepository.findAllByBranchIdAndCustIdAndOuIdAndUsageId(branchid, custid, ouid, usageid);
    }

    /**
     * One query with an IN list of custids in a single branch. It returns rows for every OU and
     * usage of those customers.
     */
    @Override
    public List<CommonCustInfo> getAllVwCommonCust(String branchid, List<String> custids) {
        return this.commonCustRepository.findAllByBranchIdAndCustIdIn(branchid, custids);
    }

    /**
     * Arguments are passed to the repository in a different order (ouid and usageid before
     * custids) than this method declares them.
     */
    @Override
    public List<CommonCustInfo> getVwCommonCust(String branchid, List<String> custids, String ouid, String usageid) {
        return this.commonCustRepository.findAllByBranchIdAndOuIdAndUsageIdAndCustIdIn(branchid, ouid, usageid, custids);
    }

    /**
     * All view rows of one customer in the branch, across OUs and usages.
     */
    @Override
    public List<CommonCustInfo> getAllVwCommonCust(String branchid, String custid) {
        return this.commonCustRepository.findAllByBranchIdAndCustId(branchid, custid);
    }

    /**
     * Single view row for the exact four-part key, or null when absent.
     */
    @Override
    public CommonCustInfo getVwCommonCust(String branchid, String custid, String ouid, String usageid) {
        return this.commonCustRepository.findByBranchIdAndCustIdAndOuIdAndUsageId(branchid, custid, ouid, usageid);
    }

    /**
     * Same single-row lookup keyed by custno instead of custid.
     */
    @Override
    public CommonCustInfo getVwCommonCustByCustNo(String branchid, String custno, String ouid, String usageid) {
        return this.commonCustRepository.findByBranchIdAndCustNoAndOuIdAndUsageId(branchid, custno, ouid, usageid);
    }

    /**
     * Filters by a list of custnos plus delete flag and active flag; isactive is a String compared
     * as given.
     */
    @Override
    public List<CommonCustInfo> getVwCommonCustByNo(String branchid, List<String> custnos, Integer deleteflag, String isactive) {
        return this.commonCustRepository.findAllByBranchIdAndCustNoInAndDeleteFlagAndIsActive(branchid, custnos, deleteflag, isactive);
    }

    /**
     * Same as the overload above, further restricted to one OU and usage.
     */
    @Override
    public List<CommonCustInfo> getVwCommonCustByNo(String branchid, List<String> custnos, Integer deleteflag, String isactive, String ouid, String usageid) {
        return this.commonCustRepository.findAllByBranchIdAndCustNoInAndDeleteFlagAndIsActiveAndOuIdAndUsageId(branchid, custnos, deleteflag, isactive, ouid, usageid);
    }

    /**
     * pageIndex is zero-based and rows are ordered by pk descending. pageIndex 1 with pageSize 20
     * returns the 21st to 40th rows in that order. PageRequest.of rejects a negative index or a
     * size below 1, and null Integers fail on unboxing.
     */
    @Override
    public List<CommonCustInfo> getVwCommonCust(String branchid, String custname, Integer pageIndex, Integer pageSize) {
        Pageable pageable = PageRequest.of(pageIndex, pageSize, Sort.Direction.DESC, "pk");
        return commonCustRepository.findAllByBranchIdAndCustName(branchid, custname, pageable);
    }
}
