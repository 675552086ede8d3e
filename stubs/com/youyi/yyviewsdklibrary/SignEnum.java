// Stand-in for the maker's view SDK (not served by any registry): the signature names it checks.
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    alvenor
}
