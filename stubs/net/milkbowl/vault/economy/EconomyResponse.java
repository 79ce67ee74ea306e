// Stand-in for Vault's EconomyResponse: what a deposit or withdrawal returns (the plugin reads none of it).
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
