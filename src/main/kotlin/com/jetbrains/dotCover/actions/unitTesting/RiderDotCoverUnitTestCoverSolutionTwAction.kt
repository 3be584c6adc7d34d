/*
 * Tool-window version of the solution coverage action: it returns an Execute, DotCover, Solution
 * target to the tool-window base, whose action id comes from the companion's character routine at
 * class initialization.
 */
package com.jetbrains.dotCover.actions.unitTesting

import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetExecutor
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetOperation
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope

class RiderDotCoverUnitTestCoverSolutionTwAction : RiderDotCoverUnitTestTwActionBase(actionId) {
    override fun getTarget(): RiderUnitTestTarget {
        return RiderUnitTestTarget(RiderUnitTestTargetOperation.Execute, RiderUnitTestTargetExecutor.DotCover, RiderUnitTestTargetScope.Solution)
    }

     private companion object {

        private val actionId: String = "".toCharArray().decode()

        @Throws(Throwable::class)
        @JvmStatic
        @JvmName("decode")
        private fun CharArray.decode(): String {
         val original = this@decode
         for (k in original.indices) { 
        	 // Character k is XORed with the key for k % 7, so index 8 uses the case 1 key; the
        	 // loop edits the array in place and the String built from it is interned.
        	 val value = original[k].code xor when (k % 7) { 
		  0 -> 0x52
		  1 -> 0x0c
		  2 -> 0x40
		  3 -> 0x49
		  4 -> 0x53
		  5 -> 0x1f
		  else  -> 0x5e
		 }
		 original[k] = value.toChar() 
		}
         return String(original).intern()
		}

    }
}
