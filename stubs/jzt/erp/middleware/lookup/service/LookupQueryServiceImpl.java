package jzt.erp.middleware.lookup.service;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import jzt.erp.middleware.lookup.contract.ILookupQueryService;

import org.springframework.stereotype.Service;

/**
 * Stand-in for the lookup library's query service: reads the branch organizations (isBranch 1,
 * deleteFlag 0) from this database on every call.
 */
@Service
public class LookupQueryServiceImpl implements ILookupQueryService {

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getOrgBranchListMapRedis() {
        return entityManager.createQuery("select new map(o.branchId as BRANCHID, o.orgName as ORGNAME)"
                + " from OrganizationInfo o where o.isBranch = :isBranch and o.deleteFlag = :deleteFlag")
                .setParameter("isBranch", 1)
                .setParameter("deleteFlag", 0)
                .getResultList();
    }
}
