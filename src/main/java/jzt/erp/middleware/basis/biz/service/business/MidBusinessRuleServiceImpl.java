/*
 * Keeps business rule definitions in step with the fields of BusyRuleConfig that carry
 * BusinessRuleMSG, and resolves rule values for each branch. InitBusinessRule reads those fields
 * by reflection and builds one BusinessRule per field. The rule number is the field name, and the
 * default is the field's value on a fresh BusyRuleConfig. It inserts rules that are not stored yet
 * and adds missing enum constants to stored enum rules. InitBusinessRuleData runs that step first,
 * then passes the stored rules, the "Admin" config and each branch's config to
 * MidBusyRuleConfigService for every branch returned by the lookup service. GetRuleBranchValue and
 * GetBusyRuleConfig read a branch's stored values through the pk of its BusinessRuleConfig.
 */
package jzt.erp.middleware.basis.biz.service.business;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import jzt.erp.middleware.basis.contracts.entity.business.BusinessRule;
import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleBranchValue;
import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleConfig;
import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleValue;
import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleValueItem;
import jzt.erp.middleware.basis.contracts.entity.business.BusyRuleConfig;
import jzt.erp.middleware.basis.contracts.service.business.BusinessRuleMSG;
import jzt.erp.middleware.basis.contracts.service.business.MidBusinessRuleService;
import jzt.erp.middleware.basis.contracts.service.business.MidBusyRuleConfigService;
import jzt.erp.middleware.basis.repository.business.BusinessRuleBranchValueRepository;
import jzt.erp.middleware.basis.repository.business.BusinessRuleConfigRepository;
import jzt.erp.middleware.basis.repository.business.BusinessRuleRepository;
import jzt.erp.middleware.lookup.contract.ILookupQueryService;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MidBusinessRuleServiceImpl implements MidBusinessRuleService {
    @Autowired
    private BusinessRuleRepository businessRuleRepository;

    @Autowired
    private BusinessRuleConfigRepository businessRuleConfigRepository;

    @Autowired
    private BusinessRuleBranchValueRepository businessRuleBranchValueRepository;

    @Autowired
    private ILookupQueryService lookupQueryService;

    /**
     * Performs the per-branch initialization that InitBusinessRuleData delegates.
     */
    @Autowired
    private MidBusyRuleConfigService ruleConfigservice;
    /**
     * 保存业务规则
     * @param businessRule 业务规则详情
     */
    @Override
    public BusinessRule SaveBusinessRule(BusinessRule businessRule) {

        // saveAndFlush writes to the database before returning, and the returned entity is the
        // persisted instance rather than the argument.
        businessRule = businessRuleRepository.saveAndFlush(businessRule);

        return businessRule;

    }

    /**
     * 修改业务规则
     * @param businessRule 业务规则详情
     */
    @Override
    public Boolean UpdateBusinessRule(BusinessRule businessRule) {
        // Rules are matched by rule number, and an unknown rule number throws instead of inserting
        // a new row.
        BusinessRule t = businessRuleRepository.findFirstByRuleNo(businessRule.getRuleNo());
        if(t == null){
            throw new RuntimeException(businessRule.getRuleNo()+"为空。请检查。");
        }
        // The stored default is copied over whatever the caller sent, so an update through this
        // method never changes a rule's default value.
        businessRule.setRuleDefaultValue(t.getRuleDefaultValue());
        // Saves without flushing and reports true whenever no exception was thrown.
        businessRule = businessRuleRepository.save(businessRule);

        return true;
    }

    @Override
    public List<BusinessRule> GetBusinessRules() {
        List<BusinessRule> rules = businessRuleRepository.findAll().stream().collect(Collectors.toList());
        return rules;
    }

    @Override
    public void DeleteBusinessRules(BusinessRule info) {
        businessRuleRepository.delete(info);
    }

    /**
     * 初始化所有业务规则到数据库。
     */
    @Transactional(rollbackFor = Exception.class)
    public List<BusinessRule> InitBusinessRuleData() throws Exception {
        //第一步。初始化所有的业务规则
        List<BusinessRule> list = InitBusinessRule();

        // Reads the rules again after InitBusinessRule so that the branch initialization also sees
        // the rules inserted in the first step.
        List<BusinessRule> rules = businessRuleRepository.findAll().stream().collect(Collectors.toList());


        List<BusinessRuleConfig> businessRuleConfig = businessRuleConfigRepository.findAll();

        // The admin row is matched ignoring case and is null when none exists; it is passed on as
        // it is.
        BusinessRuleConfig adminConfig = businessRuleConfig.stream().filter(n->"Admin".equalsIgnoreCase(n.getBranchId())).findFirst().orElse(null);

        //第二步。初始化所有网点的业务规则
        List<Map<String, Object>> OrgList = lookupQueryService.getOrgBranchListMapRedis();
        for(Map<String, Object> branch : OrgList){
            // Every branch map needs BRANCHID and ORGNAME entries, otherwise toString throws a
            // NullPointerException.
            String branchid = branch.get("BRANCHID").toString();
            String branchname = branch.get("ORGNAME").toString();
            // branchConfig is null for a branch that has no config row yet, and the delegate
            // receives that null.
            BusinessRuleConfig branchConfig = businessRuleConfig.stream().filter(n->branchid.equalsIgnoreCase(n.getBranchId())).findFirst().orElse(null);
            ruleConfigservice.InitBranchBusinessRule(branchid,branchname,adminConfig,rules,branchConfig);
        }

        // Returns the result of the first step, not the branch configurations.
        return list;
    }

    /**
     * 初始化所有业务规则到数据库
     */
    @Transactional(rollbackFor = Exception.class)
    public List<BusinessRule> InitBusinessRule() throws Exception {
        // A fresh instance whose field initializers supply the default value of each rule.
        BusyRuleConfig info = new BusyRuleConfig();

        List<BusinessRule> businessRules = new ArrayList<BusinessRule>();
        // Snapshot of the stored rules, used to decide between insert and update.
        List<BusinessRule> db_businessList = GetBusinessRules();
        // getDeclaredFields covers only fields declared on BusyRuleConfig itself, unlike
        // FieldUtils.getAllFields used further down.
        Field[] fields = BusyRuleConfig.class.getDeclaredFields();    //获得BusyRuleConfig类中所有的所有的字段（public、private和protected）
        for (Field field : fields) {
            boolean fieldHasAnno = field.isAnnotationPresent(BusinessRuleMSG.class); //判断指定的注释类型的注释存在于此对象上。
            if (fieldHasAnno) {
               BusinessRuleMSG rulemsg = field.getAnnotation(BusinessRuleMSG.class);
                String category = rulemsg.Category();
                String description = rulemsg.Description();
                // A null field value becomes the empty string; a field initialized to 5 yields
                // "5".
                String realdefaultvalue = field.get(info) == null ? "" : field.get(info).toString();
                // A Boolean field with no initializer gets the default "False".
                if(field.getType().getCanonicalName().equalsIgnoreCase("java.lang.Boolean")  && realdefaultvalue.isEmpty()){
                    realdefaultvalue = "False";
                }
                BusinessRule businessRule =new BusinessRule();
                businessRule.setCategoryName(category);
                businessRule.setRuleNo(field.getName());
                businessRule.setRuleName(field.getName());
                businessRule.setDescription(description);
                BusinessRule olddet = GetBusinessRule(db_businessList,businessRule.getRuleNo());
                // A new rule is saved with its default right away. A stored rule is only rewritten
                // when its default differs, compared case-sensitively, so "false" versus "False"
                // triggers a write.
                if(olddet == null){
                    businessRule.setRuleDefaultValue(realdefaultvalue);
                    businessRule  = businessRuleRepository.saveAndFlush(businessRule);
                }else{
                    if(realdefaultvalue != null && !realdefaultvalue.equals(olddet.getRuleDefaultValue())){
                        olddet.setRuleDefaultValue(realdefaultvalue);
                        businessRuleRepository.saveAndFlush(olddet);
                    }
                }

                // A value descriptor is built for every annotated field, whether or not the rule
                // already existed.
                BusinessRuleValue ruleValue = new BusinessRuleValue();
                ruleValue.setRuleNo(field.getName());
                String valueType = "String";
                ArrayList<BusinessRuleValueItem> values = new ArrayList<BusinessRuleValueItem>();
                // For an enum field, each constant becomes one item whose value and description
                // are its toString; enum {A, B} gives two items. Integer maps to "Number" and
                // Boolean to "Bool". Every other type, including primitive int, stays "String"
                // with no items.
                if (field.getType().isEnum()) {

                    Object[] dets2 = field.getType().getEnumConstants();
                    for (Object EnumValue : dets2
                    ) {
                        BusinessRuleValueItem ruleValueItem = new BusinessRuleValueItem();
                        ruleValueItem.setValue(EnumValue.toString());
                        ruleValueItem.setDescription(EnumValue.toString());
                        values.add(ruleValueItem);
                    }
                    valueType = "Enum";
                }else if (field.getType().getCanonicalName().equalsIgnoreCase("java.lang.Integer")){
                    valueType = "Number";
                }else if (field.getType().getCanonicalName().equalsIgnoreCase("java.lang.Boolean")){
                    valueType = "Bool";
                }

               ruleValue.setValueType(valueType);
               ruleValue.setValues(values);
               // Both sides of the rule to value relation are set before the rule is collected.
               businessRule.setRuleValues(ruleValue);
               ruleValue.setBusinessRule(businessRule);
               businessRules.add(businessRule);

            }


        }
        // A fresh read, so rules saved in the first loop are found here as well.
        db_businessList = GetBusinessRules();
        for (BusinessRule businessrule : businessRules) {
            BusinessRule olddet = GetBusinessRule(db_businessList, businessrule.getRuleNo());
            if (olddet == null) {
                SaveBusinessRule(businessrule);
            } else {
                String ruleno = olddet.getRuleNo();
                String valuetype = olddet.getRuleValues().getValueType();
                // Only stored rules of type "Enum" are merged; stored descriptors of other types
                // are left unchanged.
                boolean exists = olddet.getRuleValues().getValueType().equalsIgnoreCase("Enum");
                if (exists) {
                    for (BusinessRuleValueItem rulevalueitem : businessrule.getRuleValues().getValues()
                    ) {
                        String value = rulevalueitem.getValue();
                        // Items are matched by value ignoring case. Stored items are never
                        // removed, only missing ones are appended: stored {A} with enum {A, B}
                        // appends B.
                        Optional<BusinessRuleValueItem> det = olddet.getRuleValues().getValues().stream().filter(n -> n.getValue().equalsIgnoreCase(rulevalueitem.getValue())).findFirst();
                        if (det.isPresent() && det != null && !det.isEmpty()) {
                            continue;
                        }
                        List<BusinessRuleValueItem> newlist = olddet.getRuleValues().getValues();
                        newlist.add(rulevalueitem);
                        olddet.getRuleValues().setValues(newlist);
                        // The rule is saved once for each item that is appended.
                        SaveBusinessRule(olddet);

                    }
                }
            }
        }

        // Returns a new read so the caller sees every insert and merge made above.
        return this.GetBusinessRules();
    }

    /**
     * Linear scan ignoring case that returns the first rule whose number matches, or null.
     */
    private BusinessRule GetBusinessRule(List<BusinessRule> list, String ruleno) {
        for (BusinessRule det : list
        ) {
            if (det.getRuleNo().equalsIgnoreCase(ruleno))
                return det;
        }
        return null;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BusinessRuleBranchValue GetRuleBranchValue(String branchid,String ruleno) throws Exception {

        // The value query below reads config.getPk() directly, so a config row must exist for
        // branchid.
        BusinessRuleConfig config = businessRuleConfigRepository.findFirstByBranchId(branchid);

        BusinessRuleBranchValue v = businessRuleBranchValueRepository.findFirstByFkAndRuleNoIgnoreCase(config.getPk(),ruleno);

        // A value stored for the branch takes precedence over the field default.
        if(v != null){
            return v;
        }

        BusyRuleConfig busyRuleConfig = new BusyRuleConfig();
        // getAllFields also includes inherited fields of BusyRuleConfig.
        Field[] fields = FieldUtils.getAllFields(BusyRuleConfig.class);
        for (Field f : fields) {
            String filename = f.getName();
            // The field name is matched ignoring case. The result is not saved and carries only
            // the rule number and the default text; the method returns null when no field matches.
            if (filename.equalsIgnoreCase(ruleno)) {
                BusinessRuleBranchValue result = new BusinessRuleBranchValue();
                result.setRuleValue(f.get(busyRuleConfig) == null ? "" : f.get(busyRuleConfig).toString());
                result.setRuleNo(ruleno);
                return result;
            }

        }

        return null;
    }

    @Override
    public BusyRuleConfig GetBusyRuleConfig(String branchid) throws Exception {
        BusinessRuleConfig config = businessRuleConfigRepository.findFirstByBranchId(branchid);

        // Only stored values override; fields with no stored value keep their initializer
        // defaults.
        List<BusinessRuleBranchValue> list = businessRuleBranchValueRepository.findAllByFk(config.getPk());

        BusyRuleConfig busyRuleConfig = new BusyRuleConfig();
        for (BusinessRuleBranchValue branchvalue: list) {
            // The field array is fetched again for each stored value, and every field whose name
            // matches the rule number ignoring case is assigned.
            Field[] fields = FieldUtils.getAllFields(BusyRuleConfig.class);
               for (Field f : fields) {
                   String filename = f.getName();
                   if (filename.equalsIgnoreCase(branchvalue.getRuleNo())) {
                              // Sets the constant whose toString matches the stored text ignoring
                              // case; when none matches, the field keeps its default.
                              if (f.getType().isEnum()) {
                                  Object[] dets2 = f.getType().getEnumConstants();
                                  for (Object enumValue : dets2
                                  ) {
                                      if (enumValue.toString().equalsIgnoreCase(branchvalue.getRuleValue())) {
                                          f.set(busyRuleConfig, enumValue);
                                      }
                                  }

                              } else if (f.getType().getCanonicalName().equalsIgnoreCase("java.lang.Boolean")) {
                                  // Only "true" in any letter case gives true; any other text,
                                  // including null, gives false.
                                  f.set(busyRuleConfig, "true".equalsIgnoreCase(branchvalue.getRuleValue()));
                              } else if (f.getType().getCanonicalName().equalsIgnoreCase("java.lang.Integer") || f.getType().getCanonicalName().equalsIgnoreCase("int")) {
                                  System.out.println(branchvalue.getRuleNo());
                                  // Stored text that is not an integer, such as "", makes parseInt
                                  // throw NumberFormatException, which leaves this method.
                                  f.set(busyRuleConfig, Integer.parseInt(branchvalue.getRuleValue()));
                              } else if (f.getType().getCanonicalName().equalsIgnoreCase("java.lang.Float") || f.getType().getCanonicalName().equalsIgnoreCase("float")) {
                                  f.set(busyRuleConfig, Float.parseFloat(branchvalue.getRuleValue()));
                              } else {
                                  // Any other field type is assigned the raw stored string, which
                                  // suits String fields.
                                  f.set(busyRuleConfig,branchvalue.getRuleValue());
                              }

                   }
               }

           }

        // The populated config combines stored branch values with the class defaults.
        return busyRuleConfig;
    }

}
