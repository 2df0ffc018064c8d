/*
 * Reads and writes business rules, each branch's rule config, and the per-branch rule values that
 * tie a config's pk (stored as the value's fk) to a rule number. Most methods hand straight to one
 * Spring Data repository, and single saves use saveAndFlush. InitBranchBusinessRule combines the
 * others: it relies on the saved config's pk before it can store values under it. It also reads
 * existing values first, so calling it again for the same branch adds nothing twice.
 */
package jzt.erp.middleware.basis.biz.service.business;

import com.jzt.wotu.opentracing.WotuTrace;

import java.util.List;
import java.util.Map;

import jzt.erp.middleware.basis.contracts.entity.business.BusinessRule;
import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleBranchValue;
import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleConfig;
import jzt.erp.middleware.basis.contracts.service.business.MidBusyRuleConfigService;
import jzt.erp.middleware.basis.repository.business.BusinessRuleBranchValueRepository;
import jzt.erp.middleware.basis.repository.business.BusinessRuleConfigRepository;
import jzt.erp.middleware.basis.repository.business.BusinessRuleRepository;
import jzt.erp.middleware.lookup.contract.ILookupQueryService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@WotuTrace
public class MidBusyRuleConfigServiceImpl implements MidBusyRuleConfigService {

    private static final Logger log = LoggerFactory.getLogger(MidBusyRuleConfigServiceImpl.class);

    @Autowired
    private BusinessRuleConfigRepository businessRuleConfigRepository;

    @Autowired
    private BusinessRuleRepository businessRuleRepository;

    @Autowired
    private ILookupQueryService lookupQueryService;

    @Autowired
    private BusinessRuleBranchValueRepository businessRuleBranchValueRepository;


    @Override
    public BusinessRuleConfig GetBusinessRuleConfig(String branchId) {
        // Returns the first config stored for the branch, or null when none matches, so a branch
        // with several configs yields only one of them.
        return businessRuleConfigRepository.findFirstByBranchId(branchId);
    }

    @Override
    public BusinessRuleConfig SaveBusinessRuleConfig(BusinessRuleConfig branchConfig) {
        return businessRuleConfigRepository.saveAndFlush(branchConfig);
    }

    @Override
    public BusinessRule GetBusinessRule(String ruleNo) {
        return businessRuleRepository.findFirstByRuleNo(ruleNo);
    }

    @Override
    public List<BusinessRuleBranchValue> GetBusinessRuleBranchValue(String ruleNo) {
        // Rule numbers are matched ignoring letter case, and the list is not limited to one
        // config, so it holds the values of every branch config for that rule.
        return businessRuleBranchValueRepository.findAllByRuleNoIgnoreCase(ruleNo);
    }

    @Override
    public BusinessRuleBranchValue SaveBusinessRuleBranchValue(BusinessRuleBranchValue businessRuleBranchValue) {
        return businessRuleBranchValueRepository.saveAndFlush(businessRuleBranchValue);
    }

    @Override
    public Map<String, Object> GetBusinessRuleConfigByPk(long pk) {
        return businessRuleConfigRepository.GetBusinessRuleConfigByPk(pk);
    }

    @Override
    public BusinessRuleBranchValue GetBusinessRuleBranchValue(long fk, String ruleNo) {
        // Finds one value by config pk and rule number, with case ignored; InitBranchBusinessRule
        // uses it both to detect a value the branch already has and to read the admin config's
        // value.
        return businessRuleBranchValueRepository.findFirstByFkAndRuleNoIgnoreCase(fk, ruleNo);
    }

    @Override
    public BusinessRuleBranchValue GetBusinessRuleBranchValueBySql(String branchId, String ruleNo) {
        return businessRuleBranchValueRepository.queryBusinessRuleBranchValueBySql(branchId, ruleNo);
    }

    @Override
    public List<BusinessRuleBranchValue> BusinessRuleBranchValueAllByFk(Long fk) {
        return businessRuleBranchValueRepository.findAllByFk(fk);
    }

    @Override
    public BusinessRule SaveBusinessRule(BusinessRule businessRule) {
        return businessRuleRepository.saveAndFlush(businessRule);
    }

    @Override
    public List<BusinessRule> GetAllBusinessRule() {
        return businessRuleRepository.findAll();
    }

    @Override
    public void DeleteBusinessRules(BusinessRule businessRule) {
        // Removes only the rule row; values stored under its rule number are not touched here.
        businessRuleRepository.delete(businessRule);
    }

    @Override
    public List<BusinessRuleConfig> GetAllBusinessRuleConfig() {
        return businessRuleConfigRepository.findAll();
    }

    /**
     * Gives the branch a config when it has none, and a stored value for each rule that has none
     * under that config: the Admin config's value where there is one, else the rule's default.
     */
    @Override
    public void InitBranchBusinessRule(String branchid, String branchname, BusinessRuleConfig adminConfig,
                                       List<BusinessRule> rules, BusinessRuleConfig branchConfig) {
        // A missing config is created first because each new value below needs the config's pk as
        // its fk.
        if (branchConfig == null) {
            branchConfig = new BusinessRuleConfig();
            branchConfig.setBranchId(branchid);
            branchConfig.setBranchName(branchname);
            // Reassigned to the saved entity so that getPk below reads the stored key rather than
            // the unsaved object's.
            branchConfig = SaveBusinessRuleConfig(branchConfig);
        }
        for (BusinessRule rule : rules) {
            // Skipping rules that already have a value keeps existing settings and lets the method
            // run repeatedly without creating duplicates.
            if (GetBusinessRuleBranchValue(branchConfig.getPk(), rule.getRuleNo()) != null) {
                continue;
            }
            // With no admin config every missing rule falls back to its default. Example: rules A
            // and B, the branch already holds A, the admin config holds B=1; only B is saved, with
            // value 1, and without an admin config B would get its default instead.
            BusinessRuleBranchValue adminValue = adminConfig == null ? null
                    : GetBusinessRuleBranchValue(adminConfig.getPk(), rule.getRuleNo());
            BusinessRuleBranchValue value = new BusinessRuleBranchValue();
            value.setFk(branchConfig.getPk());
            value.setRuleNo(rule.getRuleNo());
            value.setRuleValue(adminValue == null ? rule.getRuleDefaultValue() : adminValue.getRuleValue());
            SaveBusinessRuleBranchValue(value);
        }
    }
}
