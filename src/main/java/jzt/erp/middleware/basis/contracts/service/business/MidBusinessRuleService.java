/*
 * Contract for keeping BusinessRule definitions and for reading a branch's rule settings, either
 * one BusinessRuleBranchValue by rule number or the whole BusyRuleConfig.
 */
package jzt.erp.middleware.basis.contracts.service.business;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.business.BusinessRule;
import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleBranchValue;
import jzt.erp.middleware.basis.contracts.entity.business.BusyRuleConfig;

public interface MidBusinessRuleService {

    BusinessRule SaveBusinessRule(BusinessRule businessRule);

    Boolean UpdateBusinessRule(BusinessRule businessRule);

    List<BusinessRule> GetBusinessRules();

    void DeleteBusinessRules(BusinessRule info);

    /**
     * Only these two lookups declare throws Exception, so callers must catch it or pass it on.
     */
    BusinessRuleBranchValue GetRuleBranchValue(String branchid, String ruleno) throws Exception;

    BusyRuleConfig GetBusyRuleConfig(String branchid) throws Exception;
}
