/*
 * Reads and writes product master rows, product licence rows and CommonProdInfo rows for callers,
 * mostly by passing derived queries straight to three Spring Data repositories. The batch lookups
 * each build one JPA Criteria query: an optional shared filter (deleteFlag 0, plus isAllocate 1
 * when asked) ANDed with an OR of one AND-group per key combination, so any number of keys is
 * fetched in a single round trip. Two wide-list methods copy entities into ProdWideQryInfo through
 * a fastjson round trip. The injected EntityManager is used only by getOldObject, which detaches
 * an entity so that the reload that follows reflects the database rather than in-memory edits.
 */
package jzt.erp.middleware.basis.biz.service.prod;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.jzt.wotu.opentracing.WotuTrace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import jzt.erp.middleware.basis.contracts.entity.prod.CommonProdInfo;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdLicEntity;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdMainEntity;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdWideQryInfo;
import jzt.erp.middleware.basis.contracts.service.prod.ProdBasisPlusService;
import jzt.erp.middleware.basis.repository.prod.CommonProdRepository;
import jzt.erp.middleware.basis.repository.prod.ProdLicEntityRepository;
import jzt.erp.middleware.basis.repository.prod.ProdMainEntityRepository;
import jzt.erp.middleware.common.dto.prod.BranchIdIoIdProdId;
import jzt.erp.middleware.common.dto.prod.BranchIdProdId;
import jzt.erp.middleware.common.dto.prod.BranchIdProdNo;
import jzt.erp.middleware.common.dto.prod.IoIdProdId;
import jzt.erp.middleware.lookup.contract.ILookupQueryService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * 商品Plus服务(扩展业务)
 */
@Service
@WotuTrace
public class ProdBasisPlusServiceImpl implements ProdBasisPlusService {

    private static final Logger log = LoggerFactory.getLogger(ProdBasisPlusServiceImpl.class);

    @Autowired
    private ProdMainEntityRepository prodMainEntityRepository;
    @Autowired
    ProdLicEntityRepository prodLicEntityRepository;

    @Autowired
    private CommonProdRepository commonProdRepository;

    /**
     * Shared persistence context; only getOldObject uses it, to detach an entity so that a later
     * findById is not answered from the context's cached instance.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    ILookupQueryService lookUpQueryService;

    @Override
    public ProdMainEntity save(ProdMainEntity prod) {
        // saveAndFlush runs the SQL at once, so constraint violations are thrown from this call
        // rather than at commit, and the returned managed instance is what callers should keep
        // using.
        return prodMainEntityRepository.saveAndFlush(prod);
    }

    @Override
    public void delete(Long pk) {
        prodMainEntityRepository.deleteById(pk);
    }

    @Override
    public ProdMainEntity getObjectByPk(Long pk) {
        Optional<ProdMainEntity> prodMainInfoOptional = prodMainEntityRepository.findById(pk);
        // An unknown pk is not reported as null: the method either returns the entity or throws a
        // RuntimeException whose message carries the pk.
        if (prodMainInfoOptional.isPresent()){
            ProdMainEntity prodMain_info = prodMainInfoOptional.get();
            return prodMain_info;
        }else {
            throw new RuntimeException(String.format("未找到商品PK:%s 对应的数据",pk));
        }
    }

    public List<ProdMainEntity> getObjectByPks(List<Long> pks){
        // One query for all pks; pks with no row are simply absent from the result, so the list
        // can be shorter than the input and its order is not tied to the order of pks.
        List<ProdMainEntity> prodMains =prodMainEntityRepository.findAllById(pks);
        return prodMains;
    }

    @Override
    public ProdMainEntity getOldObject(ProdMainEntity prodMainInfo) {
        // Detaching must come before the reload: while the instance is still managed, findById
        // would hand back this same object with its unsaved edits instead of querying. After this
        // line, pending changes on prodMainInfo are no longer flushed and the caller's object
        // stays detached.
        entityManager.detach(prodMainInfo);
        long pk = prodMainInfo.getPk();
        // Returns a freshly loaded copy of the stored row, or throws through getObjectByPk if the
        // row has been removed meanwhile.
        return getObjectByPk(pk);
    }

    @Override
    public List<ProdMainEntity> getProdList(String branchid, String prodid) {
        List<ProdMainEntity> prod = prodMainEntityRepository.findAllByBranchIdAndProdId(branchid,prodid);
        return prod;
    }

    @Override
    public List<ProdMainEntity> getProdListExclusivePk(String branchid, String prodid, long pk) {
        // Returns the other rows sharing this branch and prod pair, leaving out the row whose pk
        // is given; an empty list means no other row has the pair.
        List<ProdMainEntity> prod = prodMainEntityRepository.findAllByBranchIdAndProdIdAndPkNot(branchid,prodid,pk);
        return prod;
    }

    @Override
    public ProdMainEntity getProdByBranchIdProdIdIoId(String branchid, String prodid, String ioid) {
        // Single-result derived query: null when nothing matches, and Spring Data raises an
        // exception if more than one row matches the three keys.
        return prodMainEntityRepository.findByBranchIdAndProdIdAndIoId(branchid, prodid, ioid);
    }

    @Override
    public List<ProdMainEntity> getProdByBranchIdProdNoProdState(String branchId, String prodNo, int prodState) {
        // deleteFlag is fixed at 0 here, so deleted rows never come back, while prodState is
        // compared exactly as passed.
        List<ProdMainEntity> list =prodMainEntityRepository.findByBranchIdAndProdNoAndProdStateAndDeleteFlag(branchId,prodNo,prodState,0);
        return list;
    }

    @Override
    public ProdMainEntity getProdByBranchIdProdNoIoId(String branchid, String prodno, String ioId) {
        // Like the prodId variant, a null result means no match and several matches cause an
        // exception from the repository.
        ProdMainEntity prod = prodMainEntityRepository.findByBranchIdAndProdNoAndIoId(branchid,prodno,ioId);
        return prod;
    }

    @Override
    public List<ProdMainEntity> getAllByBranchIdProdNo(String branchid, String prodno) {
        List<ProdMainEntity> prod = prodMainEntityRepository.findAllByBranchIdAndProdNo(branchid,prodno);
        return prod;
    }

    @Override
    public List<ProdMainEntity> getAllProdByBranchIdBlocId(String branchid, String blocid) {
        // Ordered by pk descending, so the newest inserted rows come first.
        List<ProdMainEntity> prod = prodMainEntityRepository.findAllByBranchIdAndBlocIdOrderByPkDesc(branchid,blocid);
        return prod;
    }

    @Override
    public Page<ProdMainEntity> getProdByBranchAndLastModifyPage(String branchid, Date startDt, Date endDt, Pageable pageable) {
        // The window is half-open, startDt inclusive and endDt exclusive, so consecutive windows
        // sharing a boundary never return the same row twice.
        Page<ProdMainEntity> prod = prodMainEntityRepository.findAllByBranchIdAndLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(branchid,startDt,endDt,pageable);
        return prod;
    }

    @Override
    public Page<ProdMainEntity> getProdByLastModifyPage(Date startDt, Date endDt, Pageable pageable) {
        // Same half-open window as the branch variant but across every branch.
        Page<ProdMainEntity> prod = prodMainEntityRepository.findAllByLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(startDt,endDt,pageable);
        return prod;
    }

    @Override
    public List<ProdWideQryInfo> findAllByBranchIdAndDeleteFlagAndIsActive(String branchid, int deleteFlag,String isActive, Pageable pageable) {
        // Only the requested page is read, and only its content is returned below, so the total
        // count and page numbers of the Page are dropped.
        Page<ProdMainEntity> prod =prodMainEntityRepository.findAllByBranchIdAndDeleteFlagAndIsActive(branchid,deleteFlag,isActive,pageable);
        // Copies entities into ProdWideQryInfo by serialising to JSON and parsing back:
        // WriteMapNullValue writes null fields too, properties are matched by JSON name, so entity
        // fields ProdWideQryInfo lacks are discarded and its extra fields keep their defaults.
        // PrettyFormat only adds whitespace.
        List<ProdWideQryInfo> list = JSONObject.parseArray(JSONObject.toJSONString(prod.toList(), SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue), ProdWideQryInfo.class);
        return list;
    }

    @Override
    public List<ProdWideQryInfo> getProdWideListByPks(List<Long> pks){
        List<ProdMainEntity> prodMains =prodMainEntityRepository.findAllById(pks);
        // Same JSON copy as the paged variant; pks with no row are left out, so the result may be
        // shorter than pks.
        List<ProdWideQryInfo> list = JSONObject.parseArray(JSONObject.toJSONString(prodMains, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue), ProdWideQryInfo.class);
        return list;
    }

    @Override
    public List<ProdMainEntity> findByBranchIdAndSerialNoAndIoIdAndDeleteFlag(String branchId,String serialNo,String ioId){
        // deleteFlag is fixed at 0, so only undeleted rows are returned.
        return prodMainEntityRepository.findByBranchIdAndSerialNoAndIoIdAndDeleteFlag(branchId,serialNo,ioId,0);
    }

    @Override
    public ProdLicEntity saveProdLic(ProdLicEntity info) {
        // Flushed immediately like save, so licence constraint errors appear at this call.
        return prodLicEntityRepository.saveAndFlush(info);
    }

    @Override
    public List<ProdLicEntity> getProdLicByBranchIdProdIdIoId(String branchId, String prodId, String ioId) {
        // Licence rows are filtered to deleteFlag 0 in addition to the three keys.
        List<ProdLicEntity> prodLicenseInfos = prodLicEntityRepository.findAllByBranchIdAndProdIdAndIoIdAndDeleteFlag(branchId, prodId, ioId, 0);
        return prodLicenseInfos;
    }

    @Override
    public List<ProdMainEntity> getProdsBySpecification(Specification<ProdMainEntity> spec) {
        // The caller's Specification alone decides the filter; no deleteFlag or isAllocate
        // condition is added here, unlike the combination lookups.
        return prodMainEntityRepository.findAll(spec);
    }

    @Override
    public Page<ProdMainEntity> getProdsBySpecification(Specification<ProdMainEntity> spec, Pageable pageable) {
        // Paged form of the pass-through above, again without any added deleteFlag condition.
        return prodMainEntityRepository.findAll(spec, pageable);
    }

    @Override
    public List<ProdMainEntity> getProdsByExample(Example<ProdMainEntity> example) {
        // Query by example; matching rules come entirely from the caller's Example.
        return prodMainEntityRepository.findAll(example);
    }

    @Override
    public List<ProdMainEntity> getProdsByBranchIdProdId(List<BranchIdProdId> combinations,boolean isAllocate) {
        // Builds one query for all pairs. Example: pairs (B1,P1) and (B2,P2) with isAllocate true
        // give deleteFlag = 0 AND isAllocate = 1 AND ((branchId = B1 AND prodId = P1) OR (branchId
        // = B2 AND prodId = P2)).
        List<ProdMainEntity> list =  prodMainEntityRepository.findAll(new Specification<ProdMainEntity>() {
            @Override
            public Predicate toPredicate(Root<ProdMainEntity> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {

                List<Predicate> predicateList = new ArrayList<>();
                // The shared conditions go first and are ANDed with the whole OR below, so they
                // restrict every pair, not only the last one.
                predicateList.addAll(buildProd(root, criteriaBuilder, isAllocate));

                List<Predicate> predicateAndList = new ArrayList<>();
                // Each combination becomes its own AND-group; attribute names are passed as
                // strings, so renaming an entity field breaks this only when the query runs.
                for (BranchIdProdId combination:combinations){
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("prodId"), combination.getProdId()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                // With an empty combinations list the OR has no disjuncts, which JPA defines as
                // false, so the query returns no rows rather than every row.
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));

                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    @Override
    public List<ProdMainEntity> getProdsByBranchIdProdNo(List<BranchIdProdNo> combinations,boolean isAllocate) {
        // Same query shape as getProdsByBranchIdProdId, keyed on branchId and prodNo instead of
        // prodId.
        List<ProdMainEntity> list =  prodMainEntityRepository.findAll(new Specification<ProdMainEntity>() {
            @Override
            public Predicate toPredicate(Root<ProdMainEntity> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {

                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildProd(root, criteriaBuilder, isAllocate));

                List<Predicate> predicateAndList = new ArrayList<>();
                for (BranchIdProdNo combination:combinations){
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("prodNo"), combination.getProdNo()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));

                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    @Override
    public List<ProdMainEntity> getProdsByIoIdProdId(List<BranchIdIoIdProdId> combinations) {
        // No shared conditions are added here, so deleted rows are included and isAllocate is
        // never checked; only the OR of the triples filters.
        List<ProdMainEntity> list =  prodMainEntityRepository.findAll(new Specification<ProdMainEntity>() {
            @Override
            public Predicate toPredicate(Root<ProdMainEntity> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {

                // Stays holding just the single OR predicate, so the final AND wraps exactly one
                // condition.
                List<Predicate> predicateList = new ArrayList<>();

                List<Predicate> predicateAndList = new ArrayList<>();
                for (BranchIdIoIdProdId combination:combinations){
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("ioId"), combination.getIoId()));
                    listAnd.add(criteriaBuilder.equal(root.get("prodId"), combination.getProdId()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));

                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    @Override
    public List<ProdMainEntity> getProdsByBranchIdIoIdProdId(List<BranchIdIoIdProdId> combinations,boolean isAllocate) {
        // Same triple matching as the overload above, but with the shared deleteFlag 0 and
        // optional isAllocate 1 conditions applied.
        List<ProdMainEntity> list =  prodMainEntityRepository.findAll(new Specification<ProdMainEntity>() {
            @Override
            public Predicate toPredicate(Root<ProdMainEntity> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {

                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildProd(root, criteriaBuilder, isAllocate));

                List<Predicate> predicateAndList = new ArrayList<>();
                for (BranchIdIoIdProdId combination:combinations){
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("ioId"), combination.getIoId()));
                    listAnd.add(criteriaBuilder.equal(root.get("prodId"), combination.getProdId()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));

                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    @Override
    public List<ProdMainEntity> getProdsByIoIdProdId(List<IoIdProdId> combinations,boolean isAllocate) {
        // Branch is not part of the key, so a matching ioId and prodId pair returns rows from
        // every branch.
        List<ProdMainEntity> list =  prodMainEntityRepository.findAll(new Specification<ProdMainEntity>() {
            @Override
            public Predicate toPredicate(Root<ProdMainEntity> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {

                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildProd(root, criteriaBuilder, isAllocate));

                List<Predicate> predicateAndList = new ArrayList<>();
                for (IoIdProdId combination:combinations){
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("ioId"), combination.getIoId()));
                    listAnd.add(criteriaBuilder.equal(root.get("prodId"), combination.getProdId()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));

                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });

        return list;
    }

    @Override
    public List<CommonProdInfo> getCommonProdsByBranchIdProdId(List<BranchIdProdId> combinations,boolean isAllocate) {
        // Same shape as getProdsByBranchIdProdId, run against CommonProdInfo through
        // commonProdRepository with buildCommonProd supplying the shared conditions.
        List<CommonProdInfo> list =  commonProdRepository.findAll(new Specification<CommonProdInfo>() {
            @Override
            public Predicate toPredicate(Root<CommonProdInfo> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {

                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildCommonProd(root, criteriaBuilder, isAllocate));

                List<Predicate> predicateAndList = new ArrayList<>();
                for (BranchIdProdId combination:combinations){
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("prodId"), combination.getProdId()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));

                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });

        return list;
    }

    @Override
    public List<ProdMainEntity> getProdMainsByBranchIdProdNo(List<BranchIdProdNo> combinations,boolean isAllocate) {
        // buildProdMain yields the same conditions as buildProd, so this returns the same rows as
        // getProdsByBranchIdProdNo for the same input.
        List<ProdMainEntity> list =  prodMainEntityRepository.findAll(new Specification<ProdMainEntity>() {
            @Override
            public Predicate toPredicate(Root<ProdMainEntity> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {

                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildProdMain(root, criteriaBuilder, isAllocate));

                List<Predicate> predicateAndList = new ArrayList<>();
                for (BranchIdProdNo combination:combinations){
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("prodNo"), combination.getProdNo()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));

                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    @Override
    public List<CommonProdInfo> getCommonProdsByBranchIdIoIdProdId(List<BranchIdIoIdProdId> combinations,boolean isAllocate) {
        // Branch, ioId and prodId triples against CommonProdInfo, with deleteFlag 0 and optional
        // isAllocate 1.
        List<CommonProdInfo> list =  commonProdRepository.findAll(new Specification<CommonProdInfo>() {
            @Override
            public Predicate toPredicate(Root<CommonProdInfo> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {

                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildCommonProd(root, criteriaBuilder, isAllocate));

                List<Predicate> predicateAndList = new ArrayList<>();
                for (BranchIdIoIdProdId combination:combinations){
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("branchId"), combination.getBranchId()));
                    listAnd.add(criteriaBuilder.equal(root.get("ioId"), combination.getIoId()));
                    listAnd.add(criteriaBuilder.equal(root.get("prodId"), combination.getProdId()));
                    Predicate andPredicate = criteriaBuilder.and(listAnd.toArray(new Predicate[0]));
                    predicateAndList.add(andPredicate);
                }
                predicateList.add(criteriaBuilder.or(predicateAndList.toArray(new Predicate[0])));

                return criteriaBuilder.and(predicateList.toArray(new Predicate[0]));
            }
        });
        return list;
    }

    @Override
    public List<CommonProdInfo> getCommonProdsByIoIdProdId(List<IoIdProdId> combinations,boolean isAllocate) {
        // No branch in the key, so matches come from every branch of CommonProdInfo.
        List<CommonProdInfo> list =  commonProdRepository.findAll(new Specification<CommonProdInfo>() {
            @Override
            public Predicate toPredicate(Root<CommonProdInfo> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {

                List<Predicate> predicateList = new ArrayList<>();
                predicateList.addAll(buildCommonProd(root, criteriaBuilder, isAllocate));

                List<Predicate> predicateAndList = new ArrayList<>();
                for (IoIdProdId combination:combinations){
                    List<Predicate> listAnd = new ArrayList<>();
                    listAnd.add(criteriaBuilder.equal(root.get("ioId"), combination.getIoId()));
                    listAnd.add(criteriaBuilder.equal(root.get("prodId"), combination.getProdId()));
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
     * 使用视图查询
     */
    @Override
    public List<CommonProdInfo> getVwCommonProd(String branchid, List<String> prodids) {

        // Single IN query over prodids within one branch; no deleteFlag or isActive filter is
        // applied.
        return commonProdRepository.findAllByBranchIdAndProdIdIn(branchid, prodids);
    }

    /**
     * 使用视图分页查询
     * @param deleteflag
     * @param pageable
     * @return
     */
    @Override
    public Page<CommonProdInfo> getVwCommonProdPage(Integer deleteflag, String isactive,Pageable pageable) {
        // Unlike the prodno lookups, deleteflag and isactive are taken from the caller rather than
        // fixed.
        return commonProdRepository.findAllByDeleteFlagAndIsActive(deleteflag,isactive,pageable);
    }

    /**
     * 按分公司分页查询商品视图
     *
     * @param branchid
     * @param pageable
     * @return
     */
    @Override
    public Page<CommonProdInfo> getVwCommonProdPage(String branchid, Integer deleteflag, String isactive, Pageable pageable) {
        // Branch-scoped version of the paged query, with deleteflag and isactive again supplied by
        // the caller.
        return commonProdRepository.findAllByBranchIdAndDeleteFlagAndIsActive(branchid, deleteflag, isactive ,pageable);
    }


    @Override
    public List<CommonProdInfo> getVwCommonProd(String branchid, String prodno10) {

        // prodno10 is a prefix: StartingWith matches every prodNo that begins with it, for example
        // "A1" matches both "A1" and "A123". deleteFlag 0, isActive "01" and prodState 2 are fixed
        // values.
        return commonProdRepository.findAllByBranchIdAndProdNoStartingWithAndDeleteFlagAndIsActiveAndProdState(branchid, prodno10,0,"01" ,2);
    }

    @Override
    public CommonProdInfo findFirstVwCommonProd(String branchid, String prodno10) {

        // Returns at most one prefix match with deleteFlag 0 and no isActive or prodState check;
        // null when none, and with no ordering given, which match comes first is not set by this
        // query.
        return commonProdRepository.findFirstByBranchIdAndProdNoStartingWithAndDeleteFlag(branchid, prodno10,0);
    }

    /**
     * 商品视图 排除被删除 和未审核
     *
     * @param branchid
     * @param prodno
     * @return
     */
    @Override
    public List<CommonProdInfo> getVwCommonProdByNo(String branchid, String prodno) {
        // Exact prodNo match with deleteFlag 0 and isActive "01"; unlike the prefix lookup,
        // prodState is not filtered.
        return commonProdRepository.findAllByBranchIdAndProdNoAndDeleteFlagAndIsActive(branchid, prodno,0 ,"01" );
    }

    @Override
    public List<CommonProdInfo> findAllByBranchIdAndProdNoInAndDeleteFlagAndIsActiveAndProdState(String branchid,
                                                                                                 List<String> prodnos, Integer deleteflag, String isactive, Integer prodstate) {
        // All filter values come from the caller; prodnos is matched with IN within the single
        // branch.
        return commonProdRepository.findAllByBranchIdAndProdNoInAndDeleteFlagAndIsActiveAndProdState(branchid, prodnos, deleteflag, isactive, prodstate);
    }

    /**
     * 组装通用查询条件
     *
     * @param root
     * @param criteriaBuilder
     * @param isAllocate
     * @return
     */
    private List<Predicate> buildProd(Root<ProdMainEntity> root, CriteriaBuilder criteriaBuilder, boolean isAllocate) {
        // Shared filter for ProdMainEntity lookups: always excludes rows whose deleteFlag is not
        // 0.
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(criteriaBuilder.equal(root.get("deleteFlag"), 0));
        // isAllocate false adds no condition at all, so allocated and unallocated rows both pass;
        // it does not mean isAllocate = 0.
        if (isAllocate) {
            predicates.add(criteriaBuilder.equal(root.get("isAllocate"), 1));
        }
        return predicates;
    }

    /**
     * Same two conditions as buildProd, applied to a CommonProdInfo root, so that entity must
     * expose deleteFlag and isAllocate attributes under these names.
     */
    private List<Predicate> buildCommonProd(Root<CommonProdInfo> root, CriteriaBuilder criteriaBuilder, boolean isAllocate) {
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(criteriaBuilder.equal(root.get("deleteFlag"), 0));
        if (isAllocate) {
            predicates.add(criteriaBuilder.equal(root.get("isAllocate"), 1));
        }
        return predicates;
    }

    /**
     * Produces the same predicates as buildProd on the same entity type; only
     * getProdMainsByBranchIdProdNo uses it.
     */
    private List<Predicate> buildProdMain(Root<ProdMainEntity> root, CriteriaBuilder criteriaBuilder,
                                      boolean isAllocate) {
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(criteriaBuilder.equal(root.get("deleteFlag"), 0));
        if (isAllocate) {
            predicates.add(criteriaBuilder.equal(root.get("isAllocate"), 1));
        }
        return predicates;
    }
}
