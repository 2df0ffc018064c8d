package jzt.erp.middleware.lookup.contract;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the lookup library's query contract: the branch list that the business rules use.
 */
public interface ILookupQueryService {

    /**
     * The branch organizations as maps with BRANCHID and ORGNAME.
     */
    List<Map<String, Object>> getOrgBranchListMapRedis();
}
