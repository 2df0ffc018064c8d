/*
 * Contract for per-branch rule settings. It covers one BusinessRuleConfig per branch, BusinessRule
 * definitions by rule number, and BusinessRuleBranchValue rows that point to a config through fk.
 */
package jzt.erp.middleware.basis.contracts.service.business;

import java.util.List;
import java.util.Map;

import jzt.erp.middleware.basis.contracts.entity.business.BusinessRule;
import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleBranchValue;
import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleConfig;

public interface MidBusyRuleConfigService {

    BusinessRuleConfig GetBusinessRuleConfig(String branchId);

    BusinessRuleConfig SaveBusinessRuleConfig(BusinessRuleConfig branchConfig);

    BusinessRule GetBusinessRule(String ruleNo);

    List<BusinessRuleBranchValue> GetBusinessRuleBranchValue(String ruleNo);

    BusinessRuleBranchValue SaveBusinessRuleBranchValue(BusinessRuleBranchValue businessRuleBranchValue);

    /**
     * Returns the config as a Map<String, Object> rather than as an entity, so callers read its
     * values by key.
     */
    Map<String, Object> GetBusinessRuleConfigByPk(long pk);

    BusinessRuleBranchValue GetBusinessRuleBranchValue(long fk, String ruleNo);

    /**
     * Takes a branchId where the other lookup takes a config fk. It has the same parameters as
     * BusinessRuleBranchValueRepository.queryBusinessRuleBranchValueBySql.
     */
    BusinessRuleBranchValue GetBusinessRuleBranchValueBySql(String branchId, String ruleNo);

    List<BusinessRuleBranchValue> BusinessRuleBranchValueAllByFk(Long fk);

    BusinessRule SaveBusinessRule(BusinessRule businessRule);

    List<BusinessRule> GetAllBusinessRule();

    void DeleteBusinessRules(BusinessRule businessRule);

    List<BusinessRuleConfig> GetAllBusinessRuleConfig();

    /**
     * Takes the admin config and the branch config as two arguments of the same type, so swapping
     * them still compiles.
     */
    void InitBranchBusinessRule(String branchid, String branchname, BusinessRuleConfig adminConfig,
                                List<BusinessRule> rules, BusinessRuleConfig branchConfig);
}
