/*
 * Spring service that reads and writes product master records and their related auth, business,
 * license, logistics and quality records, each through its own Spring Data JPA repository. A read
 * runs a repository query and most results then pass through beanService.loadAllLookUp before
 * being returned; the auth and logistics reads skip that step. Some queries pin deleteFlag to 0,
 * while others, such as getProd and getProdByBranchIdProdNo, apply no such filter. Saves use
 * saveAndFlush so the write reaches the database within the call. The injected EntityManager is
 * used only by getOldObject, to detach an entity before it is reloaded.
 */
package jzt.erp.middleware.basis.biz.service.prod;

import com.jzt.wotu.opentracing.WotuTrace;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import jzt.erp.middleware.basis.contracts.entity.prod.ProdAuth_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdBusiness_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdLicense_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdLogistics_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdMain_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdQuality_Info;
import jzt.erp.middleware.basis.contracts.service.prod.ProdBasisService;
import jzt.erp.middleware.basis.repository.prod.ProdAuthRepository;
import jzt.erp.middleware.basis.repository.prod.ProdBusinessRepository;
import jzt.erp.middleware.basis.repository.prod.ProdLicenseRepository;
import jzt.erp.middleware.basis.repository.prod.ProdLogisticsRepository;
import jzt.erp.middleware.basis.repository.prod.ProdMainRepository;
import jzt.erp.middleware.basis.repository.prod.ProdQualityRepository;
import jzt.erp.middleware.lookup.service.BeanService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@WotuTrace
@Deprecated
public class ProdBasisServiceImpl implements ProdBasisService {
    private static final Logger log = LoggerFactory.getLogger(ProdBasisServiceImpl.class);
    @Autowired
    private ProdMainRepository prodmainRepository;
    @Autowired
    ProdAuthRepository prodAuthRepository;
    @Autowired
    private ProdBusinessRepository prodBusinessRepository;
    @Autowired
    ProdLicenseRepository prodLicenseRepository;
    @Autowired
    ProdLogisticsRepository prodLogisticsRepository;
    @Autowired
    private ProdQualityRepository prodQualityRepository;
    @Autowired
    private BeanService beanService;
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public ProdMain_Info save(ProdMain_Info prod) {
        // saveAndFlush flushes at once, so constraint errors surface here rather than at commit;
        // callers should keep using the returned instance.
        return prodmainRepository.saveAndFlush(prod);
    }

    @Override
    public void delete(Long pk) {
        prodmainRepository.deleteById(pk);
    }

    @Override
    public ProdMain_Info getObjectByPk(Long pk) {
        // Unlike the nullable lookups below, a missing pk raises a RuntimeException carrying the
        // pk instead of returning null, and a found entity has its lookups loaded before it is
        // returned.
        Optional<ProdMain_Info> prodMainInfoOptional = prodmainRepository.findById(pk);
        if (prodMainInfoOptional.isPresent()) {
            ProdMain_Info prodMain_info = prodMainInfoOptional.get();
            beanService.loadAllLookUp(prodMain_info);
            return prodMain_info;
        } else {
            throw new RuntimeException(String.format("未找到商品PK:%s 对应的数据", pk));
        }
    }

    @Override
    public List<ProdMain_Info> getObjectByPks(List<Long> pks) {
        // findAllById skips ids that have no row, so the result can be shorter than pks; lookups
        // are then loaded one entity at a time.
        List<ProdMain_Info> prodMains = prodmainRepository.findAllById(pks);
        for (ProdMain_Info prod : prodMains) {
            beanService.loadAllLookUp(prod);
        }
        return prodMains;
    }

    @Override
    public ProdMain_Info getOldObject(ProdMain_Info prodMainInfo) {
        // Detaching first evicts the caller's possibly edited instance from the persistence
        // context, so the findById inside getObjectByPk reads the stored row instead of handing
        // back the same in-memory object with its unsaved changes. Once detached, those edits are
        // no longer flushed through this instance.
        entityManager.detach(prodMainInfo);
        long pk = prodMainInfo.getPk();
        return getObjectByPk(pk);
    }

    @Override
    public ProdMain_Info getProd(String branchid, String prodid) {
        // A single-result query that can yield null when nothing matches; the result goes to
        // loadAllLookUp and back to the caller with no null check.
        ProdMain_Info prod = prodmainRepository.findByBranchIdAndProdId(branchid, prodid);
        beanService.loadAllLookUp(prod);
        return prod;
    }

    @Override
    public List<ProdMain_Info> getAllProd(String branchid, String prodid) {
        // List form of the same branch and product id query, for when several rows share that key;
        // loadAllLookUp receives the whole list.
        List<ProdMain_Info> prod = prodmainRepository.findAllByBranchIdAndProdId(branchid, prodid);
        beanService.loadAllLookUp(prod);
        return prod;
    }

    @Override
    public List<ProdMain_Info> getProdByBranchIDProdNoProdState(String branchId, String prodNo, int prodState) {
        // Matches the state exactly and adds deleteFlag 0, so flagged rows with the same number
        // and state are left out.
        List<ProdMain_Info> list = prodmainRepository.findByBranchIdAndProdNoAndProdStateAndDeleteFlag(branchId, prodNo, prodState, 0);
        beanService.loadAllLookUp(list);
        return list;
    }

    @Override
    public List<ProdMain_Info> getByBranchIdProdIds(String branchId, List<String> prodIds) {
        // prodIds becomes an IN clause; ids with no live row are simply absent from the result.
        List<ProdMain_Info> list = prodmainRepository.findByBranchIdAndDeleteFlagAndProdIdIn(branchId, 0, prodIds);
        beanService.loadAllLookUp(list);

        return list;
    }

    @Override
    public List<ProdMain_Info> getProdByBranchIdProdNos(String branchId, List<String> prodNos) {
        List<ProdMain_Info> list = prodmainRepository.findByBranchIdAndDeleteFlagAndProdNoIn(branchId, 0, prodNos);
        beanService.loadAllLookUp(list);

        return list;
    }

    @Override
    public ProdMain_Info getProdByBranchIdProdNo(String branchid, String prodno) {
        ProdMain_Info prod = prodmainRepository.findByBranchIdAndProdNo(branchid, prodno);
        beanService.loadAllLookUp(prod);
        return prod;
    }

    @Override
    public List<ProdMain_Info> getAllByBranchIdProdNo(String branchid, String prodno) {

        List<ProdMain_Info> prod = prodmainRepository.findAllByBranchIdAndProdNo(branchid, prodno);
        beanService.loadAllLookUp(prod);
        return prod;
    }

    @Override
    public ProdMain_Info getProdByBranchIdBlocId(String branchid, String blocid) {
        // When several rows in a branch share a bloc id, the one with the highest pk wins; for
        // example, rows with pks 10 and 25 return 25.
        ProdMain_Info prod = prodmainRepository.findFirstByBranchIdAndBlocIdOrderByPkDesc(branchid, blocid);
        beanService.loadAllLookUp(prod);
        return prod;
    }

    @Override
    public Page<ProdMain_Info> getProdByBranchAndLastModifyPage(String branchid, Date startDt, Date endDt, Pageable pageable) {
        // The window is half-open (lastModifyTime >= startDt and < endDt), so adjacent windows
        // [t0, t1) and [t1, t2) never both return a row stamped exactly t1. Lookups are filled
        // only on the page content, and the Page keeps its paging metadata.
        Page<ProdMain_Info> prod = prodmainRepository.findAllByBranchIdAndLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(branchid, startDt, endDt, pageable);
        beanService.loadAllLookUp(prod.getContent());
        return prod;
    }

    @Override
    public Page<ProdMain_Info> getProdByLastModifyPage(Date startDt, Date endDt, Pageable pageable) {
        // Same half-open window as the branch variant, but across every branch.
        Page<ProdMain_Info> prod = prodmainRepository.findAllByLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(startDt, endDt, pageable);
        beanService.loadAllLookUp(prod.getContent());
        return prod;
    }

    @Override
    public ProdAuth_Info findAuthInfo(Long pk) {
        // Returns null when the pk is absent, and no lookups are loaded on the result.
        return  prodAuthRepository.findById(pk).orElse(null);
    }

    @Override
    public ProdBusiness_Info saveProdBusiness(ProdBusiness_Info info) {
        return prodBusinessRepository.saveAndFlush(info);
    }

    @Override
    public ProdBusiness_Info findBusinessInfo(String prodId, String branchID) {
        // Single-result query restricted to deleteFlag 0; the result reaches loadAllLookUp without
        // a null check.
        ProdBusiness_Info businessInfo = prodBusinessRepository.findByProdIdAndBranchIdAndDeleteFlag(prodId,branchID,0);
        beanService.loadAllLookUp(businessInfo);
        return businessInfo;
    }

    @Override
    public ProdBusiness_Info getProdBusinessByPk(Long pk) {
        // getOne returns a lazy reference without querying, so a missing pk only surfaces as an
        // EntityNotFoundException when a field is first read, possibly inside loadAllLookUp.
        ProdBusiness_Info businessInfo = prodBusinessRepository.getOne(pk);
        beanService.loadAllLookUp(businessInfo);
        return businessInfo;
    }

    @Override
    public ProdLicense_Info saveProdLic(ProdLicense_Info info) {
        return prodLicenseRepository.saveAndFlush(info);
    }

    @Override
    public List<ProdLicense_Info> getProdLicByProdIdBranchID(String prodId, String branchID) {
        // Every live license row for the product in the branch is returned, each filled by
        // loadAllLookUp.
        List<ProdLicense_Info> prodLicenseInfos = prodLicenseRepository.findAllByProdIdAndBranchIdAndDeleteFlag(prodId,branchID,0);
        beanService.loadAllLookUp(prodLicenseInfos);
        return prodLicenseInfos;
    }

    @Override
    public ProdLogistics_Info findLogisticsInfo(String prodId, String branchID) {
        // Logistics info is returned as fetched, with no lookups loaded and null when no live row
        // exists.
        return prodLogisticsRepository.findByProdIdAndBranchIdAndDeleteFlag(prodId,branchID,0);
    }

    @Override
    public ProdQuality_Info saveProdQuality(ProdQuality_Info info) {
        return prodQualityRepository.saveAndFlush(info);
    }

    @Override
    public ProdQuality_Info findByProdIdAndBranchIDAndDeleteFlag(String prodId, String branchID) {
        ProdQuality_Info prodQualityInfo = prodQualityRepository.findByProdIdAndBranchIdAndDeleteFlag(prodId,branchID,0);
        beanService.loadAllLookUp(prodQualityInfo);
        return prodQualityInfo;
    }

    @Override
    public List<ProdQuality_Info> findByProdIdsAndBranchIDAndDeleteFlag(List<String> prodIds, String branchId) {

        // The repository takes branchId first even though the method name lists the product ids
        // first.
        List<ProdQuality_Info> list = prodQualityRepository.findByBranchIdAndDeleteFlagAndProdIdIn(branchId, 0, prodIds);
        beanService.loadAllLookUp(list);

        return list;
    }

    @Override
    public List<ProdQuality_Info> findByBranchIDAndSerialNoAndDeleteFlag(String branchId, String serialNo) {
        List<ProdQuality_Info> list = prodQualityRepository.findByBranchIdAndSerialNoAndDeleteFlag(branchId, serialNo, 0);
        beanService.loadAllLookUp(list);

        return list;
    }



    @Override
    public ProdQuality_Info getProdQualityByPk(Long pk) {
        // Same lazy getOne behaviour as getProdBusinessByPk: a bad pk fails on first field access,
        // not at this call.
        ProdQuality_Info prodQualityInfo = prodQualityRepository.getOne(pk);
        beanService.loadAllLookUp(prodQualityInfo);
        return prodQualityInfo;
    }


}
