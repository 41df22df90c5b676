#!/bin/bash
# Brings the whole Checkout standalone cycle into the build in one step, once deps' classes compile
# (ChallengeParametersTaskExecutor -> predefined/ui/ApiConfig -> threeds/internal/ServiceFactory, and the
# DeviceInfoGroupCollector/AdditionalInfoCollector that DependencyFactory names). Run in the worktree:
#   bash join-flip/apply.sh .
# It runs core's flip (PaymentAuthenticationOrchestratorFactory's Checkout branch, CheckoutThreeDSecureTest),
# removes the cycle's exclude lines, adds the challenge-screen test and lets coroutine delays run on the
# main looper that tests advance (Robolectric fakes the clock; without it the VM's minimum-duration delay never ends).
set -e
cd "${1:-.}"
bash /work/core-flip/apply.sh .
grep -v -E "^(threeds/internal/(ChallengeViewModel|NativeChallengeFragment|BaseChallengeFragment|ClickHandler|KeyboardHideListener|ChallengeRequired|StandAloneChallengeStart|AuthenticationResultHandler)\.kt|com/garvatro/threedsobfuscation/(AuthenticationResultReceiver|i6_2)\.kt|listeners/OobContinueClickListener\.kt|com/garvatro/threeds/ui/Checkout3DSActivity\.kt)" build-exclude.txt > build-exclude.txt.new
mv build-exclude.txt.new build-exclude.txt
mkdir -p src/test/java/com/garvatro/threeds/ui
cp join-flip/Checkout3DSActivityTest.kt src/test/java/com/garvatro/threeds/ui/
sed -i 's|<extraArgLine></extraArgLine>|<extraArgLine>-Dkotlinx.coroutines.main.delay=true</extraArgLine>|' pom.xml
