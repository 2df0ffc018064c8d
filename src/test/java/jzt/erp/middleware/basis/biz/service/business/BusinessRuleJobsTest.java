/*
 * Exercises the business-rule services in a running Spring context: rules (J4), per-branch rule
 * configs (J5), per-branch rule values (J6), the initialisation that seeds rules and branch values
 * (J7), and the branch-value reads and typed BusyRuleConfig built from them (J8, J9). Small
 * helpers build and save a rule, a config or a value. A value needs a saved config because it
 * stores the config's pk as its fk. Nothing here rolls back, so each test uses its own rule
 * numbers and branch ids, and J7 reuses an Admin config an earlier run may have left.
 */
package jzt.erp.middleware.basis.biz.service.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import jzt.erp.middleware.basis.contracts.entity.business.BusinessRule;
import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleBranchValue;
import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleConfig;
import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleValueItem;
import jzt.erp.middleware.basis.contracts.entity.business.BusyRuleConfig;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrganizationInfo;
import jzt.erp.middleware.basis.contracts.service.business.MidBusinessRuleService;
import jzt.erp.middleware.basis.contracts.service.business.MidBusyRuleConfigService;
import jzt.erp.middleware.basis.contracts.service.orgstaff.OrganizationBasisService;
import jzt.erp.middleware.basis.repository.business.BusinessRuleRepository;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class BusinessRuleJobsTest {

    @Autowired
    private MidBusinessRuleService ruleService;

    /**
     * The implementation class is injected for InitBusinessRuleData, which J7 calls twice.
     */
    @Autowired
    private MidBusinessRuleServiceImpl ruleInitService;

    @Autowired
    private MidBusyRuleConfigService configService;

    @Autowired
    private OrganizationBasisService organizationService;

    /**
     * Lets J7 write a rule straight to the table, so a stored enum rule can lose a constant
     * without going through the services.
     */
    @Autowired
    private BusinessRuleRepository businessRuleRepository;

    @Test
    @DisplayName("J4 rules are saved, read by number, listed, updated and deleted")
    void keepsRules() {
        BusinessRule rule = rule("jobRuleJ4", "1");
        ruleService.SaveBusinessRule(rule);
        // Reading a rule by number matches case exactly: "jobRuleJ4" finds the saved row and
        // "JOBRULEJ4" finds nothing.
        assertEquals(rule.getPk(), configService.GetBusinessRule("jobRuleJ4").getPk());
        assertNull(configService.GetBusinessRule("JOBRULEJ4"));
        assertTrue(ruleService.GetBusinessRules().stream().anyMatch(r -> r.getPk().equals(rule.getPk())));

        // The config service's save returns the stored rule, whose pk the delete needs; saving and
        // deleting work through either service.
        BusinessRule other = configService.SaveBusinessRule(rule("jobRuleJ4b", "2"));
        configService.DeleteBusinessRules(other);
        ruleService.DeleteBusinessRules(rule);
        // The prefix covers both jobRuleJ4 and jobRuleJ4b, so both deletes must have reached the
        // table.
        assertTrue(configService.GetAllBusinessRule().stream().noneMatch(r -> r.getRuleNo().startsWith("jobRuleJ4")));
    }

    @Test
    @DisplayName("J4 an update keeps the stored default and throws for an unknown rule number")
    void updateKeepsDefault() {
        BusinessRule stored = ruleService.SaveBusinessRule(rule("jobRuleUpd", "stored"));
        BusinessRule changed = rule("jobRuleUpd", "caller's");
        // The pk ties the update to the stored row; only the description and the default differ
        // from what was saved.
        changed.setPk(stored.getPk());
        changed.setDescription("changed");
        assertTrue(ruleService.UpdateBusinessRule(changed));
        BusinessRule reread = configService.GetBusinessRule("jobRuleUpd");
        assertEquals("changed", reread.getDescription());
        // The update took the new description but kept the stored default "stored" instead of the
        // caller's one.
        assertEquals("stored", reread.getRuleDefaultValue());

        // A rule with a number nothing was saved under, and no pk, makes the update throw.
        assertThrows(RuntimeException.class, () -> ruleService.UpdateBusinessRule(rule("jobRuleNone", "x")));
    }

    @Test
    @DisplayName("J5 branch configs are saved, read by branch, listed and read by pk as a map")
    void keepsConfigs() {
        BusinessRuleConfig config = config("CFG-J5");
        assertEquals(config.getPk(), configService.GetBusinessRuleConfig("CFG-J5").getPk());
        assertTrue(configService.GetAllBusinessRuleConfig().stream().anyMatch(c -> c.getPk().equals(config.getPk())));
        // The by-pk read gives a map keyed by property name, so the branch id sits under
        // "branchId".
        assertEquals("CFG-J5", configService.GetBusinessRuleConfigByPk(config.getPk()).get("branchId"));
    }

    @Test
    @DisplayName("J6 branch values are read by number, by config and number, by branch and number, and by config")
    void keepsBranchValues() {
        BusinessRuleConfig config = config("CFG-J6");
        BusinessRuleBranchValue value = value(config, "jobValueJ6", "7");
        // A second config with a value under the same rule number checks that the number-only
        // lookup spans configs while the other lookups stay within one.
        config("CFG-J6b");
        value(configService.GetBusinessRuleConfig("CFG-J6b"), "jobValueJ6", "8");

        // Rule numbers in branch values match ignoring case: "JOBVALUEJ6" finds both "jobValueJ6"
        // rows, one per config.
        assertEquals(2, configService.GetBusinessRuleBranchValue("JOBVALUEJ6").size());
        assertEquals(value.getPk(), configService.GetBusinessRuleBranchValue(config.getPk(), "JobValueJ6").getPk());
        // This lookup takes the branch id text, not the config pk, and returns config CFG-J6's
        // value "7" rather than CFG-J6b's "8".
        assertEquals("7", configService.GetBusinessRuleBranchValueBySql("CFG-J6", "JOBVALUEJ6").getRuleValue());
        assertEquals(List.of(value.getPk()), configService.BusinessRuleBranchValueAllByFk(config.getPk())
                .stream().map(BusinessRuleBranchValue::getPk).collect(Collectors.toList()));
    }

    @Test
    @DisplayName("J7 initialisation stores the rules and gives every branch its values, Admin's before the defaults")
    void initialisesRules() throws Exception {
        // An earlier run may have stored the Admin config already, so it is reused when found and
        // created otherwise.
        BusinessRuleConfig admin = configService.GetBusinessRuleConfig("Admin");
        value(admin == null ? config("Admin") : admin, "creditDays", "45");
        // The branch is saved as an organization before initialisation, which must then create its
        // config and values.
        saveBranch("BR-J7");

        List<BusinessRule> rules = ruleInitService.InitBusinessRuleData();
        BusinessRule mode = rules.stream().filter(r -> r.getRuleNo().equals("settlementMode")).findFirst().orElseThrow();
        assertEquals("Enum", mode.getRuleValues().getValueType());
        assertEquals("Cash", mode.getRuleDefaultValue());
        assertEquals(List.of("Cash", "Credit"), items(mode));
        assertEquals("Number", configService.GetBusinessRule("creditDays").getRuleValues().getValueType());
        assertEquals("Bool", configService.GetBusinessRule("allowNegativeStock").getRuleValues().getValueType());

        BusinessRuleConfig config = configService.GetBusinessRuleConfig("BR-J7");
        assertEquals("Branch BR-J7", config.getBranchName());
        // The branch takes Admin's 45 although the class default, seen in J8, is 30.
        assertEquals("45", configService.GetBusinessRuleBranchValue(config.getPk(), "creditDays").getRuleValue());
        // Admin has no custNoPrefix value, so the default "C" is used.
        assertEquals("C", configService.GetBusinessRuleBranchValue(config.getPk(), "custNoPrefix").getRuleValue());
        assertEquals(5, configService.BusinessRuleBranchValueAllByFk(config.getPk()).size());

        // a second run leaves stored values alone and only adds enum constants that are missing
        BusinessRuleBranchValue prefix = configService.GetBusinessRuleBranchValue(config.getPk(), "custNoPrefix");
        // A changed stored value that the second run must not overwrite.
        prefix.setRuleValue("K");
        configService.SaveBusinessRuleBranchValue(prefix);
        // Credit is removed from the stored rule and flushed, so the second run has a missing enum
        // constant to add back.
        mode.getRuleValues().getValues().removeIf(i -> i.getValue().equals("Credit"));
        businessRuleRepository.saveAndFlush(mode);
        assertEquals(List.of("Cash"), items(configService.GetBusinessRule("settlementMode")));

        // a branch saved after the first run gets its rules on the second
        saveBranch("BR-J7B");
        ruleInitService.InitBusinessRuleData();
        assertEquals(5, configService.BusinessRuleBranchValueAllByFk(configService.GetBusinessRuleConfig("BR-J7B").getPk()).size());
        assertEquals("K", configService.GetBusinessRuleBranchValue(config.getPk(), "custNoPrefix").getRuleValue());
        // Still five: the rerun adds no duplicate values for a branch that already had them.
        assertEquals(5, configService.BusinessRuleBranchValueAllByFk(config.getPk()).size());
        assertEquals(List.of("Cash", "Credit"), items(configService.GetBusinessRule("settlementMode")));
        // The rerun kept a single settlementMode rule while adding Credit back to it.
        assertEquals(1, businessRuleRepository.findAll().stream().filter(r -> r.getRuleNo().equals("settlementMode")).count());
    }

    @Test
    @DisplayName("J8 a branch's rule value prefers the stored one, ignores case, and falls back to the class default")
    void readsRuleBranchValue() throws Exception {
        BusinessRuleConfig config = config("CFG-J8");
        value(config, "settlementMode", "Credit");
        // The stored value is found although the rule number is given in upper case.
        assertEquals("Credit", ruleService.GetRuleBranchValue("CFG-J8", "SETTLEMENTMODE").getRuleValue());
        // No value is stored for creditDays, so the class default "30" comes back; the lower-case
        // "creditdays" also shows that case is ignored here.
        assertEquals("30", ruleService.GetRuleBranchValue("CFG-J8", "creditdays").getRuleValue());
        // A number that is neither stored nor a known rule gives null.
        assertNull(ruleService.GetRuleBranchValue("CFG-J8", "noSuchRule"));
    }

    @Test
    @DisplayName("J9 a branch's typed BusyRuleConfig converts each stored value")
    void buildsBusyRuleConfig() throws Exception {
        BusinessRuleConfig config = config("CFG-J9");
        // Both the rule number "SettlementMode" and the text "credit" differ in case from the
        // expected ones, and they still reach the Credit constant.
        value(config, "SettlementMode", "credit");
        value(config, "creditDays", "60");
        value(config, "allowNegativeStock", "TRUE");
        value(config, "defaultTaxRate", "0.09");
        value(config, "custNoPrefix", "K");
        BusyRuleConfig busy = ruleService.GetBusyRuleConfig("CFG-J9");
        assertEquals(BusyRuleConfig.SettlementMode.Credit, busy.settlementMode);
        assertEquals(60, busy.creditDays);
        assertTrue(busy.allowNegativeStock);
        // The stored text "0.09" becomes the float 0.09f.
        assertEquals(0.09f, busy.defaultTaxRate);
        assertEquals("K", busy.custNoPrefix);
    }

    @Test
    @DisplayName("J9 an unknown enum text keeps the default, any text but true is false, a non-number fails")
    void conversionRules() throws Exception {
        BusinessRuleConfig config = config("CFG-J9b");
        value(config, "settlementMode", "Barter");
        value(config, "allowNegativeStock", "yes");
        BusyRuleConfig busy = ruleService.GetBusyRuleConfig("CFG-J9b");
        // "Barter" names no constant, so the field keeps its default Cash.
        assertEquals(BusyRuleConfig.SettlementMode.Cash, busy.settlementMode);
        // Only the text true, in any case, counts as true; "yes" gives false.
        assertFalse(busy.allowNegativeStock);

        // This value is saved after the first read, so that read passed and only the next one
        // meets the bad number.
        value(config, "creditDays", "thirty");
        assertThrows(NumberFormatException.class, () -> ruleService.GetBusyRuleConfig("CFG-J9b"));
    }

    /**
     * Saves an organization marked as a live branch (isBranch 1, deleteFlag 0). J7 expects its
     * name, "Branch " plus the id, as the config's branchName.
     */
    private void saveBranch(String branchId) {
        OrganizationInfo branch = new OrganizationInfo();
        branch.setOrgId("ORG-" + branchId);
        branch.setBranchId(branchId);
        branch.setOrgName("Branch " + branchId);
        branch.setIsBranch(1);
        branch.setDeleteFlag(0);
        organizationService.saveOrg(branch);
    }

    /**
     * Builds an unsaved rule whose name repeats its number and that carries no value list.
     */
    private static BusinessRule rule(String ruleNo, String defaultValue) {
        BusinessRule rule = new BusinessRule();
        rule.setRuleNo(ruleNo);
        rule.setRuleName(ruleNo);
        rule.setRuleDefaultValue(defaultValue);
        return rule;
    }

    /**
     * Saves a config through the service and returns the stored copy, whose pk values need as
     * their fk.
     */
    private BusinessRuleConfig config(String branchId) {
        BusinessRuleConfig config = new BusinessRuleConfig();
        config.setBranchId(branchId);
        return configService.SaveBusinessRuleConfig(config);
    }

    /**
     * Links the value to the config by its pk, so the config must already be saved.
     */
    private BusinessRuleBranchValue value(BusinessRuleConfig config, String ruleNo, String ruleValue) {
        BusinessRuleBranchValue value = new BusinessRuleBranchValue();
        value.setFk(config.getPk());
        value.setRuleNo(ruleNo);
        value.setRuleValue(ruleValue);
        return configService.SaveBusinessRuleBranchValue(value);
    }

    /**
     * Sorted, so comparisons do not depend on the order the values were stored in.
     */
    private static List<String> items(BusinessRule rule) {
        return rule.getRuleValues().getValues().stream().map(BusinessRuleValueItem::getValue).sorted().collect(Collectors.toList());
    }
}
