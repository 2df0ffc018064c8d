package jzt.erp.middleware.basis.contracts.entity.business;

import jzt.erp.middleware.basis.contracts.service.business.BusinessRuleMSG;

/**
 * The business rules with their default values. Each annotated field is one rule, its name the
 * rule number; the services read and set the fields by reflection, so they stay public.
 */
public class BusyRuleConfig {

    public enum SettlementMode {
        Cash, Credit
    }

    @BusinessRuleMSG(Category = "Sales", Description = "Settlement mode of a new sales order")
    public SettlementMode settlementMode = SettlementMode.Cash;

    @BusinessRuleMSG(Category = "Sales", Description = "Days of credit granted to a customer")
    public Integer creditDays = 30;

    @BusinessRuleMSG(Category = "Stock", Description = "Whether stock may go below zero")
    public Boolean allowNegativeStock = false;

    @BusinessRuleMSG(Category = "Sales", Description = "Default tax rate")
    public Float defaultTaxRate = 0.13f;

    @BusinessRuleMSG(Category = "Basis", Description = "Prefix of new customer numbers")
    public String custNoPrefix = "C";
}
